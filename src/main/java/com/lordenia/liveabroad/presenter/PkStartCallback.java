/*
 * Reply handler for fetchArenaDetail's 6033 request that keeps the arena id the request was made
 * for. Success starts the arena poll and replaces any running timer; an error only shows its
 * message.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PkStartCallback implements OkGoCallback {

    private PkPresenter presenter;
    private String arenaId;

    PkStartCallback(PkPresenter presenter, String arenaId) {
        this.presenter = presenter;
        this.arenaId = arenaId;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object data) {
        // The anchor id is the user id held by AppStatus's data manager.
        presenter.startArenaCountdown(arenaId, AppStatus.getInstance().getDataManager().getUserId());
    }

    @Override
    public final void okGoError(int err, String err_msg, int tag) {
        presenter.showError(err_msg);
    }
}
