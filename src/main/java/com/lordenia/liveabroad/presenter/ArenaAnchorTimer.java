/*
 * Polls arena battle data on a fixed period. Each tick posts request 6037 with the arena id and
 * anchor id, and PkLiveDataCallback hands the parsed reply to the presenter's view.
 * PkPresenter.startArenaCountdown creates and starts it, and stopCountdown cancels it.
 */
package com.lordenia.liveabroad.presenter;

import android.os.CountDownTimer;

import org.json.JSONException;
import org.json.JSONObject;

final class ArenaAnchorTimer extends CountDownTimer {

    private PkPresenter presenter;
    private String arenaId;
    private int anchorId;

    ArenaAnchorTimer(PkPresenter presenter, long millisInFuture, long countDownInterval,
                     String arenaId, int anchorId) {
        super(millisInFuture, 10 * 1000);
        this.presenter = presenter;
        this.arenaId = arenaId;
        this.anchorId = anchorId;
    }

    /**
     * Android runs the first tick right after start(), so one request goes out at once and then
     * one per period.
     */
    @Override
    public final void onTick(long millisUntilFinished) {
        JSONObject json = new JSONObject();
        try {
            json.put("arenaId", arenaId);
            json.put("anchorId", anchorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.model.request(6037, json, false, new PkLiveDataCallback(presenter));
    }

    @Override
    public final void onFinish() {
        // Do Nothing
    }
}
