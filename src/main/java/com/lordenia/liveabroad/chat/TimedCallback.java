/*
 * Decodes the encrypted reply to a sendCommand or sendCommandAsync request and reports it to the
 * owner's callback field. That field is read when the reply arrives, so a released client receives
 * nothing. Decryption, the length and checksum checks and the code-100 rule match CommandCallback,
 * with the same -1001, -1002 and -1003 codes. On success it also turns the shared start time into
 * the elapsed time, and after any request it dismisses the owner's dialog.
 */
package com.lordenia.liveabroad.chat;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ByteCallback;
import com.lordenia.liveabroad.utils.CryptoUtils;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class TimedCallback extends ByteCallback {

    private ApiClient owner;
    private boolean autoShow;
    private int commandId;
    /**
     * A one-element array shared with sendCommandAsync: it holds the send time in milliseconds
     * until a code-100 reply, then the round-trip time, so a send at 1000 answered at 1350 leaves
     * 350.
     */
    private long[] startTime;
    /**
     * The t argument of sendCommandAsync, returned as the last argument of okGoSuccess.
     */
    private Object extra;

    TimedCallback(ApiClient owner, boolean showDialog, int command, long[] startTime, Object t) {
        this.owner = owner;
        this.autoShow = showDialog;
        this.commandId = command;
        this.startTime = startTime;
        this.extra = t;
    }


    @Override
    public void onSuccess(byte[] data, Call call, Response response) {
        // Nothing is decoded when the owner has no callback, which includes every reply after
        // release().
        if (owner.callback != null) {
            try {
                if (!CryptoUtils.decryptInPlace(data, 0, data.length,
                        (commandId == 1000 ?
                                AppStatus.getInstance().getDeviceTokenStore().getHandshakeSecret().getBytes()
                                :
                                AppStatus.getInstance().getDeviceTokenStore().getSessionSecret().getBytes()
                        ))) {
                    owner.callback.okGoError(-1001, AppStatus.getInstance().getString(R.string.service_error_tip), commandId);
                    return;
                }

                int tempLen = CryptoUtils.readIntAt(data, 4);
                // Rejects a declared length of data.length - 8 or more, so a 24-byte reply allows
                // at most 15 JSON bytes.
                if (tempLen >= data.length - 8) {
                    owner.callback.okGoError(-1002, AppStatus.getInstance().getString(R.string.service_error_tip), commandId);
                    return;
                }

                int readChecksum = CryptoUtils.readIntAt(data, 0);
                // The checksum covers only the JSON bytes and is compared with the value in the
                // first four bytes.
                int expectedChecksum = CryptoUtils.checksum(data, 8, tempLen);
                if (expectedChecksum != readChecksum) {
                    owner.callback.okGoError(-1003, AppStatus.getInstance().getString(R.string.service_error_tip), commandId);
                    return;
                }

                String result = new String(data, 8, tempLen, "UTF-8");

                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code", 0);
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData == null) {
                    jsonData = new JSONObject();
                }
                if (code == 100) {                                                           //当code为100接口调用正常
                    //接口调用成功，关闭本地计时
                    startTime[0] = (System.currentTimeMillis() - startTime[0]);
                    owner.callback.okGoSuccess(jsonData, call, response, commandId, extra);       //okGoSuccess 成功回调
                } else {
                    owner.callback.okGoError(code, jsonObject.optString("msg"), commandId);
                }

            } catch (Exception e) {
                // Any exception, such as malformed JSON, is reported as code 0 with the data error
                // text.
                owner.callback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), commandId);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (owner.loadingDialog != null) {
            if (autoShow) {
                owner.loadingDialog.show();
            }
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        if (owner.callback == null) {
            return;
        }

        // As in CommandCallback, an unresolved host is recognised by the exception's text and
        // reported as -1000, and all other failures as 0.
        if (e.toString().contains("UnknownHostException")) {
            owner.callback.okGoError(-1000, AppStatus.getInstance().getString(R.string.service_error_tip), commandId);
        } else {
            owner.callback.okGoError(0, AppStatus.getInstance().getString(R.string.service_error_tip), commandId);
        }
    }

    @Override
    public void onAfter(byte[] result, Exception e) {

        // Dismisses whenever the dialog is showing, even when showDialog was false, so it also
        // closes a dialog opened by showLoading or by another request.
        if (owner.loadingDialog != null) {
            if (owner.loadingDialog.isShowing()) {
                owner.loadingDialog.dismiss();
            }
        }
    }
}
