/*
 * Loads a contribution ranking for one of four periods. Each public load method maps to a numeric
 * type, and requestRank sends that type, plus kind when set, as request 2017 with this presenter
 * as the callback. The response is split into the user's own rank info and the rank list. The view
 * receives the list together with the user's score.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.entity.MyRank;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.ContributionPageCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RankPresenter2 extends BasePresenter<ContributionPageCallback> implements OkGoCallback {

    /** Which ranking: 1 stars, 2 wealth (StarAndWealthFragment's kind); 0 leaves it to the server. */
    private int kind;

    /**
     * kind stays at 0 here, so requests from this presenter omit the kind key.
     */
    public RankPresenter2(ContributionPageCallback callback, Context context) {
        super(callback, context);
    }

    public RankPresenter2(ContributionPageCallback callback, Context context, int kind) {
        super(callback, context);
        this.kind = kind;
    }

    /**
     * The type numbers are not in period order: month is 1, day 2, total 3 and week 4.
     */
    public final void loadDayRank() {
        requestRank(2);
    }

    public final void loadWeekRank() {
        requestRank(4);
    }

    public final void loadMonthRank() {
        requestRank(1);
    }

    public final void loadTotalRank() {
        requestRank(3);
    }

    private void requestRank(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            if (kind != 0) {
                jsonObject.put("kind", kind);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(2017, jsonObject, true, this);
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        // The {} fallback turns a missing myRankInfo into an empty MyRank instead of null, so
        // getScore below can still be called and returns whatever MyRank starts with.
        final MyRank myRank = JSON.parseObject(json.optString("myRankInfo", "{}"), MyRank.class);
        // rankList is forwarded without a null check, so a missing key can reach the view as a
        // null list.
        List<LiveRoomContribution> ranks = JSON.parseArray(json.optString("rankList"), LiveRoomContribution.class);
        if (view != null) {
            myRank.getRank();
            view.onContributionsLoaded(ranks, myRank.getScore());
        }
    }

    @Override
    public void okGoError(int code, String msg, int tag) {
        showError(msg);
    }
}
