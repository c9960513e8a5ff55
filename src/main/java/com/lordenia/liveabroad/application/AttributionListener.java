/*
 * Receives AppsFlyer attribution callbacks and writes them to the debug log under the tag
 * "LOG_TAG". Each key/value pair is logged on its own line, and failures are logged with their
 * message. Nothing is stored or sent on.
 */
package com.lordenia.liveabroad.application;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

final class AttributionListener implements AppsFlyerConversionListener {

    private AppStatus appStatus;

    AttributionListener(AppStatus appStatus) {
        this.appStatus = appStatus;
    }

    public final void onInstallConversionDataLoaded(Map<String, String> data) {

        //Set of conversion attributes
        for (String key : data.keySet()) {
            Log.d("LOG_TAG", "attribute: " + key + " = " + data.get(key));
        }
    }

    public final void onInstallConversionFailure(String errorMessage) {
        //Info not fetched
        Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
    }

    /**
     * Uses the same per-attribute logging as install data, here for attribution reported when the
     * app is opened.
     */
    public final void onAppOpenAttribution(Map<String, String> data) {

        //Set of conversion attributes
        for (String key : data.keySet()) {
            Log.d("LOG_TAG", "attribute: " + key + " = " + data.get(key));
        }

    }

    public final void onAttributionFailure(String errorMessage) {

        //Info not fetched
        Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
    }
}
