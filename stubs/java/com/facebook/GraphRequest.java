// Stand-in for the Facebook Login SDK (see FacebookCallback): no Graph server here; a request is
// answered with the profile a run or a test gave through setNextResponse (null without one).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private static JSONObject nextResponse;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
        this.callback = callback;
    }

    public static void setNextResponse(JSONObject response) {
        nextResponse = response;
    }

    /**
     * Ignored here; the SDK sends these parameters, with token, path and method, to the Graph API.
     */
    public void setParameters(Bundle parameters) {
    }

    /** Runs the request asynchronously. */
    public void f() {
        final JSONObject json = nextResponse;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(json)));
    }
}
