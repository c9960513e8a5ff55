/*
 * Fetches the arena rule text with request 6032 and keeps it in shared preferences together with
 * its version. The request carries the cached version. On reply, a version that differs from the
 * cached one stores the new rule and version, and a matching one reads the cached rule back.
 * Either text is handed to the view through onError.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.ErrorMessageCallback;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ArenaRulePresenter extends BasePresenter<ErrorMessageCallback> implements OkGoCallback {

    public ArenaRulePresenter(ErrorMessageCallback view, Context context) {
        super(view, context);
    }

    public final void loadArenaRule() {
        JSONObject json = new JSONObject();
        try {
            json.put("arenaVersion", getLocalArenaVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(6032, json, true, this);
    }

    /**
     * Returns -1 when no version has been cached yet.
     */
    private int getLocalArenaVersion() {
        return SharedPrefsUtils.getInt2(context, "arena_version", -1);
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object data) {
        // A missing arenaVersion reads as 0, which differs from -1, so on a first load even an
        // absent rule is cached as an empty string with version 0.
        int arenaVersion = json.optInt("arenaVersion", 0);
        if (arenaVersion != getLocalArenaVersion()) {
            String pkRule = json.optString("arenaRule", "");
            SharedPrefsUtils.saveString(context, "arena_rule", pkRule);

            // 缓存 arena 版本号
            SharedPrefsUtils.saveInt(context, "arena_version", arenaVersion);

            if (view != null) {
                view.onError(pkRule);
            }
        } else {
            // 读取缓存
            String cache = SharedPrefsUtils.getString2(context, "arena_rule", "");
            if (view != null) {
                view.onError(cache);
            }
        }
    }

    @Override
    public void okGoError(int err, String err_msg, int tag) {
        showError(err_msg);
    }
}
