/*
 * Polls malt data on a fixed period. Each tick posts request 6036 with the malt id and anchor id,
 * and ArenaLiveDataCallback passes the parsed PkLiveData to the presenter's view.
 * PkPresenter.startMaltCountdown creates and starts it, and stopCountdown cancels it.
 */
package com.lordenia.liveabroad.presenter;

import android.os.CountDownTimer;

import org.json.JSONException;
import org.json.JSONObject;

final class MaltAnchorTimer extends CountDownTimer {

    private PkPresenter presenter;
    private String maltId;
    private int anchorId;

    MaltAnchorTimer(PkPresenter presenter, long millisInFuture, long countDownInterval,
                    String maltId, int anchorId) {
        super(millisInFuture, 10 * 1000);
        this.presenter = presenter;
        this.maltId = maltId;
        this.anchorId = anchorId;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        JSONObject json = new JSONObject();
        try {
            json.put("maltId", maltId);
            json.put("anchorId", anchorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.model.request(6036, json, false, new ArenaLiveDataCallback(presenter));
    }

    @Override
    public final void onFinish() {
        // Do Nothing
    }
}
