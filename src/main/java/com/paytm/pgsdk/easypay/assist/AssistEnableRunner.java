/*
 * Sends the merchant id as a JSON body to the assist-enable endpoint on a background thread. Once
 * any response body comes back, it hands control to AssistStartRunner on the UI thread. Nothing
 * runs without a merchant id.
 */
package com.paytm.pgsdk.easypay.assist;

import com.google.gson.GsonBuilder;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

final class AssistEnableRunner implements Runnable {
    final PaymentLauncher host;

    AssistEnableRunner(final PaymentLauncher host) {
        this.host = host;
    }

    public final void run() {
        if (host.merchantId != null) {
            try {
                final HashMap params = new HashMap();
                params.put("mid", host.merchantId);
                final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                final OkHttpClient client = new OkHttpClient();
                final RequestBody body = RequestBody.create(mediaType, new GsonBuilder().create().toJson(params));
                final Request request = new Request.Builder().url("https://securegw.paytm.in/merchant-settlement-service/paytmAssist/enable").post(body).build();
                // Only a non-null response body is checked, not its content. Any network or
                // parsing exception is swallowed, so a failed request just leaves assist off.
                if (client.newCall(request).execute().body() != null && host.activity != null) {
                    host.activity.runOnUiThread(new AssistStartRunner(this));
                }
            } catch (Exception ex) {
            }
        }
    }
}
