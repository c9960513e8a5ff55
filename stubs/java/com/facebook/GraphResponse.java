// Stand-in for the Facebook Login SDK (see FacebookCallback).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    /** The response's JSON object, or null. */
    public JSONObject b() {
        return json;
    }
}
