/*
 * Decodes the encrypted reply to a sendCommandWithCallback request and reports it to the listener
 * given for that call, whatever the owner's callback field holds. The reply is decrypted in place
 * with the handshake or session secret, then read as a 4-byte checksum, a 4-byte length and that
 * many UTF-8 bytes of JSON. The JSON's code decides between success and error. The owner's loading
 * dialog is shown and dismissed around the request only when autoShow was set.
 */
package com.lordenia.liveabroad.chat;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.ByteCallback;
import com.lordenia.liveabroad.utils.CryptoUtils;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class CommandCallback extends ByteCallback {

    private ApiClient owner;
    private OkGoCallback listener;
    private boolean autoShow;
    private int commandId;
    /**
     * Passed back unchanged to okGoSuccess; the only caller shown passes null.
     */
    private Object tag;

    CommandCallback(ApiClient owner, boolean autoShow, OkGoCallback cb, int commandId, Object tag) {
        this.owner = owner;
        this.autoShow = autoShow;
        this.listener = cb;
        this.commandId = commandId;
        this.tag = tag;
    }

    @Override
    public void onSuccess(byte[] bytes, Call call, Response response) {
        // With no listener, the reply is not even decrypted.
        if (listener != null) {
            try {
                // Error codes: -1001 when decryption fails, -1002 when the length is out of range,
                // -1003 when the checksum mismatches, 0 for any exception, and otherwise the
                // server's own code.
                if (!CryptoUtils.decryptInPlace(bytes, 0, bytes.length,
                        (commandId == 1000 ?
                                AppStatus.getInstance().getDeviceTokenStore().getHandshakeSecret().getBytes()
                                :
                                AppStatus.getInstance().getDeviceTokenStore().getSessionSecret().getBytes()
                        ))) {
                    listener.okGoError(-1001, AppStatus.getInstance().getString(R.string.service_error_tip), commandId);
                    return;
                }

                int tempLen = CryptoUtils.readIntAt(bytes, 4);
                // The declared length must be below bytes.length - 8, so a 40-byte reply allows at
                // most 31 bytes of JSON.
                if (tempLen >= bytes.length - 8) {
                    listener.okGoError(-1002, AppStatus.getInstance().getString(R.string.service_error_tip), commandId);
                    return;
                }

                int readChecksum = CryptoUtils.readIntAt(bytes, 0);
                // Recomputed over the JSON bytes only, the same span that requests sign, and
                // compared with the first four bytes.
                int expectedChecksum = CryptoUtils.checksum(bytes, 8, tempLen);
                if (expectedChecksum != readChecksum) {
                    listener.okGoError(-1003, AppStatus.getInstance().getString(R.string.service_error_tip), commandId);
                    return;
                }

                String data = new String(bytes, 8, tempLen, "UTF-8");

                JSONObject jsonObject = new JSONObject(data);
                // A missing code reads as 0 and so counts as an error; a missing data object
                // becomes an empty one, so success handlers never get null.
                int code = jsonObject.optInt("code", 0);
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData == null) {
                    jsonData = new JSONObject();
                }
                if (code == 100) {                                                           //当code为100接口调用正常
                    listener.okGoSuccess(jsonData, call, response, commandId, tag);
                } else {
                    listener.okGoError(code, jsonObject.optString("msg"), commandId);
                }

            } catch (Exception e) {
                // Covers malformed JSON and bad UTF-8 alike, reported as code 0 with the data
                // error text.
                listener.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), commandId);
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
        if (listener == null) {
            return;
        }

        // An unresolved host is told apart only by the exception's text and reported as -1000;
        // every other network failure is code 0.
        if (e.toString().contains("UnknownHostException")) {
            listener.okGoError(-1000, AppStatus.getInstance().getString(R.string.service_error_tip), commandId);
        } else {
            listener.okGoError(0, AppStatus.getInstance().getString(R.string.service_error_tip), commandId);
        }
    }

    @Override
    public void onAfter(byte[] s, Exception e) {
        // Dismisses only when this request showed the dialog, unlike TimedCallback.
        if (owner.loadingDialog != null) {
            if (autoShow) {
                if (owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
            }
        }
    }
}
