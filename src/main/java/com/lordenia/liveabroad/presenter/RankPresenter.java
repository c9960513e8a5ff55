/*
 * Loads an anchor's contribution ranking with request 3016, type 1 for weekly and 2 for total,
 * both through requestRank. One okGoSuccess handles either reply, so it cannot tell which list was
 * asked for. It passes the parsed list and the user's own score to the view.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.entity.MyRank;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.ContributionListCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RankPresenter extends BasePresenter<ContributionListCallback> implements OkGoCallback {

    public RankPresenter(ContributionListCallback view, Context context) {
        super(view, context);
    }

    public final void loadWeeklyRank(int anchorId) {
        requestRank(1, anchorId);
    }

    public final void loadTotalRank(int anchorId) {
        requestRank(2, anchorId);
    }

    private void requestRank(int type, int anchorId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("anchorId", anchorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Passing this makes okGoSuccess below handle the reply.
        model.request(3016, json, false, this);
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object data) {
        String originMyRankInfo = json.optString("myRankInfo");
        MyRank myRank = JSON.parseObject(originMyRankInfo, MyRank.class);
        // A missing myRankInfo falls back to an empty MyRank, so getScore can still be read.
        if (myRank == null) {
            myRank = JSON.parseObject("{}", MyRank.class);
        }

        String originRankList = json.optString("rankList");
        // rankList is mapped onto LiveRoomContribution objects as given, with no sorting here.
        List<LiveRoomContribution> list = JSON.parseArray(originRankList, LiveRoomContribution.class);
        if (view != null) {
            myRank.getRank();
            view.onContributionsLoaded(list, myRank.getScore());
        }
    }

    @Override
    public void okGoError(int err, String err_msg, int tag) {
        showError(err_msg);
    }
}
