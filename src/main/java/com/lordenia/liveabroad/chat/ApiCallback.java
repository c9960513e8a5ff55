/*
 * Turns the raw bytes of an OkGo response into a result for an OkGoCallback. onBefore shows the
 * owning ApiClient's loading dialog and onAfter dismisses it. In between, onSuccess checks a
 * signature against the device token, reads a checksum at offset 0 and a payload length at offset
 * 4, verifies the payload that starts at offset 8, and parses it as JSON. Each failed check ends
 * in okGoError with its own code, and only a JSON code of 100 reaches okGoSuccess, always with a
 * null tag here.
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

/**
 * 解析服务器返回的数据，并回调
 */
final class ApiCallback extends ByteCallback {
    private int requestCode;
    private OkGoCallback callback;
    private ApiClient owner;

    ApiCallback(ApiClient owner, OkGoCallback callback, int requestCode) {
        this.owner = owner;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (owner.loadingDialog != null) owner.loadingDialog.show();
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        final byte[] responseBytes = (byte[])o;
        if (callback != null) {
            try {
                // 判断是否自己的接口
                if (!CryptoUtils.checkSign(responseBytes, 0, responseBytes.length, AppStatus.getInstance().getDeviceTokenStore().getToken().getBytes())) {
                    callback.okGoError(-1001, AppStatus.getInstance().getString(R.string.service_error_tip), requestCode);
                    return;
                }
                // 防止篡改
                final int dataLen = CryptoUtils.readInt(responseBytes, 4);
                // The header and payload must leave at least one byte at the end: for a 40-byte
                // response, a length of 31 passes and 32 is rejected with -1002.
                if (dataLen >= responseBytes.length - 8) {
                    callback.okGoError(-1002, AppStatus.getInstance().getString(R.string.service_error_tip), requestCode);
                    return;
                }

                final int dataCrc = CryptoUtils.readInt(responseBytes, 0);
                // The checksum covers only the dataLen payload bytes, not the 8-byte header, and
                // must equal the int stored at offset 0.
                if (CryptoUtils.checksum(responseBytes, 8, dataLen) != dataCrc) {
                    callback.okGoError(-1003, AppStatus.getInstance().getString(R.string.service_error_tip), requestCode);
                    return;
                }

                final String decodeData = new String(responseBytes, 8, dataLen, "UTF-8");

                JSONObject jsonObject = new JSONObject(decodeData);
                final int code = jsonObject.optInt("code", 0);
                JSONObject data = jsonObject.optJSONObject("data");
                // A missing or non-object data field becomes an empty object, so okGoSuccess never
                // gets null data.
                if (data == null) data = new JSONObject();
                if (code == 100) {
                    callback.okGoSuccess(data, call, response, requestCode, null);
                } else {
                    callback.okGoError(code, jsonObject.optString("msg"), requestCode);
                }
            } catch (Exception e) {
                // Any exception while checking, decoding or parsing, such as malformed JSON, is
                // reported as code 0 with the data error text instead of the service error text.
                callback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), requestCode);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        if (callback == null) {
            return;
        }
        // Host lookup failures are recognised from the exception's text and give -1000; every
        // other transport error gives 0.
        if (e.toString().contains("UnknownHostException")) {
            callback.okGoError(-1000, AppStatus.getInstance().getString(R.string.service_error_tip), requestCode);
        } else {
            callback.okGoError(0, AppStatus.getInstance().getString(R.string.service_error_tip), requestCode);
        }
    }

    @Override
    public void onAfter(Object o, Exception e) {
        // The dialog is dismissed only if it exists and is still showing.
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
    }
}
