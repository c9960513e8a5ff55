/*
 * Handles responses with the same signature, length, checksum and JSON steps as ApiCallback. It
 * reports to the owning ApiClient's callback field, which is read at each event rather than stored
 * here, and it hands its tag to okGoSuccess. The loading dialog is shown only when showDialog is
 * set, yet onAfter dismisses any showing dialog either way.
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

final class ApiCallbackWithTag extends ByteCallback {
    private Object tag;
    private boolean showDialog;
    private int requestCode;
    private ApiClient owner;

    ApiCallbackWithTag(ApiClient owner, boolean showDialog, int requestCode, Object tag) {
        this.owner = owner;
        this.showDialog = showDialog;
        this.requestCode = requestCode;
        this.tag = tag;
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (owner.loadingDialog != null && showDialog) {
            owner.loadingDialog.show();
        }
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        final byte[] responseBytes = (byte[])o;
        // If the owner has no callback when the response arrives, the response is dropped
        // unchecked.
        if (owner.callback != null) {
            try {
                // 判断是否自己的接口
                if (!CryptoUtils.checkSign(responseBytes, 0, responseBytes.length, AppStatus.getInstance().getDeviceTokenStore().getToken().getBytes())) {
                    owner.callback.okGoError(-1001, AppStatus.getInstance().getString(R.string.service_error_tip), requestCode);
                    return;
                }
                // 防止篡改
                final int dataLen = CryptoUtils.readInt(responseBytes, 4);
                // The 8-byte header plus the payload must be shorter than the response: a 20-byte
                // response accepts lengths up to 11 and rejects 12 with -1002.
                if (dataLen >= responseBytes.length - 8) {
                    owner.callback.okGoError(-1002, AppStatus.getInstance().getString(R.string.service_error_tip), requestCode);
                    return;
                }

                final int dataCrc = CryptoUtils.readInt(responseBytes, 0);
                // The checksum is computed over the payload bytes only and compared with the int
                // at offset 0.
                if (CryptoUtils.checksum(responseBytes, 8, dataLen) != dataCrc) {
                    owner.callback.okGoError(-1003, AppStatus.getInstance().getString(R.string.service_error_tip), requestCode);
                    return;
                }

                final String decodeData = new String(responseBytes, 8, dataLen, "UTF-8");

                JSONObject jsonObject = new JSONObject(decodeData);
                final int code = jsonObject.optInt("code", 0);
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) data = new JSONObject();
                if (code == 100) {
                    // The construction-time tag is returned only on success; error callbacks carry
                    // just the code, the message and requestCode.
                    owner.callback.okGoSuccess(data, call, response, requestCode, tag);
                } else {
                    owner.callback.okGoError(code, jsonObject.optString("msg"), requestCode);
                }
            } catch (Exception e) {
                // Parse or decode exceptions become code 0 with the data error text.
                owner.callback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), requestCode);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        if (owner.callback == null) {
            return;
        }
        // Name-resolution failures, matched on the exception's text, give -1000; all other errors
        // give 0.
        if (e.toString().contains("UnknownHostException")) {
            owner.callback.okGoError(-1000, AppStatus.getInstance().getString(R.string.service_error_tip), requestCode);
        } else {
            owner.callback.okGoError(0, AppStatus.getInstance().getString(R.string.service_error_tip), requestCode);
        }
    }

    @Override
    public void onAfter(Object o, Exception e) {
        // This runs after success or error and dismisses the owner's dialog even when this request
        // did not show it.
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
    }
}
