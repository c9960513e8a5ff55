/*
 * Passes the intent WeChat sends back to an IWXAPI built with the configured app id, and acts on
 * the result in onResp. Every path ends in finish(). onNewIntent handles the same way a result
 * that reaches an instance already open. Intents the API does not handle close the screen at once,
 * as do requests that come in through onReq.
 */
package com.hktbay.myshow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entityBus.WxPayEvent;
import com.lordenia.liveabroad.faceunity.ui.seekbar.wechat.pay.WechatPayConfig;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen WeChat returns a payment result to (WeChat looks for it as
 * {@code <package>.wxapi.WXPayEntryActivity}). A paid result posts WxPayEvent so the buying screen
 * refreshes; a cancel or an error only shows a toast. The screen closes right away.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api must be set here before handleIntent, because onNewIntent uses it without a null
        // check.
        api = WXAPIFactory.createWXAPI(this, WechatPayConfig.getInstance().getAppId());
        // handleIntent returns false for an intent it does not handle; the screen is then closed
        // so no empty activity stays on top.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay results are acted on; any other response type just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0 paid, -2 cancelled by the user, anything else an error
            if (resp.errCode == 0) {
                // On success nothing is shown here; telling the user and refreshing are left to
                // the subscribers of WxPayEvent.
                EventBus.getDefault().post(new WxPayEvent());
            } else if (resp.errCode == -2) {
                CommonUtils.showToast(getString(R.string.cancel), Toast.LENGTH_SHORT);
            } else {
                CommonUtils.showToast(getString(R.string.pay_error), Toast.LENGTH_SHORT);
            }
        }
        finish();
    }
}
