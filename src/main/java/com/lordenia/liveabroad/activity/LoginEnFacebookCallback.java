/*
 * Handles the result of a Facebook login for LoginActivityEn. On success it stores a value taken
 * from the result as facebookUnionId and sends a Graph GET request for that id, asking for id,
 * name and picture. The response fills in the nickname and photo URL, then starts the app's own
 * login. Cancel and error only show a short message.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONObject;

final class LoginEnFacebookCallback implements FacebookCallback {
    private LoginActivityEn activity;

    LoginEnFacebookCallback(LoginActivityEn activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        activity.facebookUnionId = ((com.braintreepayments.api.internal.l) data).a().m();
        Bundle params = new Bundle();
        // Limits the Graph response to these three fields; the name and picture.data.url are read
        // back in onGraphResponse.
        params.putString("fields", "id,name,picture");
        GraphRequest request = new GraphRequest(AccessToken.a(), "/" + activity.facebookUnionId + "/", null,
                HttpMethod.GET, response -> onGraphResponse(response));
        request.setParameters(params);
        request.f();
    }

    private void onGraphResponse(GraphResponse response) {
        // If the response has no JSON body, nothing is stored and requestLoginByUnionId is not
        // called, so the login stops here.
        if (response.b() != null) {
            JSONObject obj = response.b();
            String nickname = obj.optString("name");
            String photoUrl = obj.optJSONObject("picture").optJSONObject("data").optString("url");
            // Empty values are skipped, so any nickname or photo URL already on the activity is
            // kept.
            if (!TextUtils.isEmpty(nickname)) {
                activity.userNickname = nickname;
            }
            if (!TextUtils.isEmpty(photoUrl)) {
                activity.userPhotoUrl = photoUrl;
            }
            // The login request runs even when both name and photo were empty.
            activity.requestLoginByUnionId();
        }
    }

    @Override
    public final void onCancel() {
        LoginActivityEn.showLoginMessage("login cancel");
    }

    @Override
    public final void onError(FacebookException error) {
        LoginActivityEn.showLoginMessage("login fail");
    }
}
