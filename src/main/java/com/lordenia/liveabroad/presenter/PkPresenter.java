/*
 * Runs malt and arena battles for a PkCallback view through numbered requests, each answered by a
 * small callback class in this package. A successful fetchArenaDetail starts the arena poll and
 * startMaltCountdown starts the malt poll. Any reply to 6025 (joinMalt, closeMalt) stops the poll,
 * and so does a successful reply to 6034 (joinArena, closeArena). Both polls share countDownTimer
 * and timerRunning, so at most one runs at a time. detachView, also reached through destroy, stops
 * it before the view is released. This class's own okGoSuccess serves the 6021 status request and
 * delivers linkable anchors.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.LinkableAnchor;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.PkCallback;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PkPresenter extends BasePresenter<PkCallback> implements OkGoCallback {
    private String rule;      // PK 规则
    private String maltId;    // PK ID
    private int type;         // PK 类型
    /**
     * Holds whichever poll timer, malt or arena, was started last; it is null after stopCountdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Guards start and cancel; stopCountdown always resets it to false.
     */
    private boolean timerRunning = false;

    public PkPresenter(PkCallback view, Context context) {
        super(view, context);
    }

    public final String getRule() {
        return rule;
    }

    public final void setRule(String rule) {
        this.rule = rule;
    }

    public final String getMaltId() {
        return maltId;
    }

    public final void setMaltId(String maltId) {
        this.maltId = maltId;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * onArenaInfo stores the arena id through setRule, so the arena id is that value.
     */
    public final String getArenaId() {
        return rule;
    }

    /** Ends the PK: the same 6025 request as joinMalt (type 1), which also stops the countdown. */
    public final void closeMalt(String maltId, int type) {
        joinMalt(maltId, type);
    }

    /** Ends the arena battle: the same 6034 request as joinArena (type 1). */
    public final void closeArena(String arenaId, int type) {
        joinArena(arenaId, type);
    }

    public final void destroy() {
        detachView();
    }

    /**
     * No body is sent; the reply goes to this class's okGoSuccess.
     */
    public final void fetchPkStatus() {
        model.request(6021, null, false, this);
    }

    /**
     * PkSilentCallback ignores a successful reply, so this request only surfaces errors.
     */
    public final void fetchMaltDetail(String maltId) {
        JSONObject json = new JSONObject();
        try {
            json.put("maltId", maltId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(6024, json, true, new PkSilentCallback(this));
    }

    public final void fetchArenaDetail(String arenaId) {
        JSONObject json = new JSONObject();
        try {
            json.put("arenaId", arenaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(6033, json, true, new PkStartCallback(this, arenaId));
    }

    /**
     * The body always carries type 1, and PkStopCallback stops the countdown whether the request
     * succeeds or fails.
     */
    public final void joinMalt(String maltId, int anchorId) {
        JSONObject json = new JSONObject();
        try {
            json.put("maltId", maltId);
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(6025, json,  true, new PkStopCallback(this));
    }

    /**
     * Unlike joinMalt, a failed request here shows the error and does not stop the countdown.
     */
    public final void joinArena(String arenaId, int anchorId) {
        JSONObject json = new JSONObject();
        try {
            json.put("arenaId", arenaId);
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(6034, json, false, new PkEndCallback(this));
    }

    public final void fetchMaltVersion() {
        JSONObject json = new JSONObject();
        try {
            json.put("maltVersion", getLocalMaltVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PkRuleCallback compares the reply's version with getLocalMaltVersion and caches the
        // rule.
        model.request(6030, null, false, new PkRuleCallback(this));
    }

    /**
     * Package-private so that PkRuleCallback can read it; -1 means no version is cached.
     */
    final int getLocalMaltVersion() {
        return SharedPrefsUtils.getInt2(context, "pk_version", -1);
    }

    public final void startMaltCountdown(String maltId, int anchorId) {
        // millisInFuture is the current epoch time in ms, a span of many years, so the timer keeps
        // ticking every 10 000 ms until cancelled. A running timer is cancelled first.
        stopCountdown();
        countDownTimer = new MaltAnchorTimer(this, System.currentTimeMillis(), (10 * 1000), maltId, anchorId);
        // stopCountdown has just set timerRunning to false, so this branch is always taken.
        if (!timerRunning) {
            timerRunning = true;
            countDownTimer.start();
        }
    }

    /**
     * Because it shares countDownTimer, starting the arena poll cancels a running malt poll, and
     * the reverse.
     */
    public final void startArenaCountdown(String arenaId, int anchorId) {
        stopCountdown();
        countDownTimer = new ArenaAnchorTimer(this, System.currentTimeMillis(), (10 * 1000), arenaId, anchorId);
        if (!timerRunning) {
            timerRunning = true;
            countDownTimer.start();
        }
    }

    public final void stopCountdown() {
        // cancel is skipped when no timer is running, and the fields are reset either way, so
        // repeated calls do no harm.
        if (countDownTimer != null && timerRunning) countDownTimer.cancel();
        countDownTimer = null;
        timerRunning = false;
    }

    @Override
    public final void detachView() {
        // Cancelling first keeps the timer from sending poll requests after the view is released.
        stopCountdown();
        super.detachView();
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object data) {
        // maltList is read as a JSON array string and mapped onto LinkableAnchor objects.
        String originStr = json.optString("maltList");
        List<LinkableAnchor> list = JSON.parseArray(originStr, LinkableAnchor.class);

        if (view != null) {
            view.onLinkableAnchorsLoaded(list);
        }
    }

    @Override
    public void okGoError(int err, String err_msg, int tag) {
        showError(err_msg);
    }
}
