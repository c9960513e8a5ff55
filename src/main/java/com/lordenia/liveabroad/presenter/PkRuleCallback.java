/*
 * Handles the 6030 reply for PkPresenter.fetchMaltVersion. The maltNotice object carries the rule
 * version. When that version differs from the cached pk_version, the new pkRule and version are
 * saved; otherwise the cached rule is read. Either text is passed to the view's onError.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.MaltNotice;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PkRuleCallback implements OkGoCallback {

    private PkPresenter presenter;

    PkRuleCallback(PkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object data) {
        String originStr = json.optString("maltNotice");
        MaltNotice maltNotice = JSON.parseObject(originStr, MaltNotice.class);

        // With nothing cached the local version is -1, so the first reply always stores its rule
        // unless the server also sends -1.
        if (maltNotice.getMaltVersion() != presenter.getLocalMaltVersion()) {
            String pkRule = json.optString("pkRule", "");
            SharedPrefsUtils.saveString(presenter.context, "pk_rule", pkRule);

            // 缓存 PK 版本号
            SharedPrefsUtils.saveInt(presenter.context, "pk_version", maltNotice.getMaltVersion());

            if (presenter.view != null) {
                presenter.view.onError(pkRule);
            }
        } else {
            // 读取缓存
            String cache = SharedPrefsUtils.getString2(presenter.context, "pk_rule", "");
            if (presenter.view != null) {
                presenter.view.onError(cache);
            }
        }
    }

    @Override
    public final void okGoError(int err, String err_msg, int tag) {
        presenter.showError(err_msg);
    }
}
