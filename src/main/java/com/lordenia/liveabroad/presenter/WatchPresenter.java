/*
 * Sends a follow request for a user and tells the DoneCallback view once the server accepts it;
 * failures show the server's message.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.DoneCallback;

public class WatchPresenter extends BasePresenter<DoneCallback> implements OkGoCallback {
    public WatchPresenter(DoneCallback view, Context context) {
        super(view, context);
    }

    /** Follows userIdTo: watchAction 1 is a follow. */
    public final void sendWatchAction(int userIdTo) {
        JSONObject params = new JSONObject();
        try {
            params.put("watchAction", 1);
            params.put("userIdTo", userIdTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both the reply and the failure come back to this presenter's own okGoSuccess and
        // okGoError.
        this.model.sendRequest(3000, params, true, this);
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, okhttp3.Response response1, int code, @androidx.annotation.Nullable Object extraData) {
        // The reply body is ignored, so any successful response counts as done; without a view
        // nothing happens.
        if (this.view != null) {
            this.view.onComplete();
        }
    }

    @Override
    public void okGoError(int errCode, String message, int code) {
        // The error message appears whether or not a view is attached.
        this.showError(message);
    }
}
