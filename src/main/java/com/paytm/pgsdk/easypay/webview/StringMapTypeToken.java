/*
 * Gson type token whose subclass keeps HashMap<String, String> readable at runtime; the controller
 * is only stored.
 */
package com.paytm.pgsdk.easypay.webview;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    private NetbankingController controller;

    StringMapTypeToken(NetbankingController mController) {
        controller = mController;
    }
}
