/*
 * Drives the daily check-in. loadCheckInData issues request 2015, answered by CheckInDataCallback,
 * while checkIn issues request 2016, answered by this presenter itself. A successful check-in
 * updates the global gold balance and reward flag in AppStatus's data manager before the reward
 * reaches the view.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.CheckInReward;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.CheckInCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CheckInPresenter extends BasePresenter<CheckInCallback> implements OkGoCallback {

    public CheckInPresenter(CheckInCallback callback, Context context) {
        super(callback, context);
    }

    public final void checkIn() {
        model.request(2016, null, true, this);
    }

    public final void loadCheckInData() {
        model.request(2015, null, true, new CheckInDataCallback(this));
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        CheckInReward checkInReward = JSON.parseObject(json.optString("awardInfo"), CheckInReward.class);

        // -1 marks an absent userGold, so the stored balance is overwritten only when the server
        // sends one; a sent value of -1 is treated the same as absent.
        int userGold = json.optInt("userGold", -1);
        if(userGold != -1) {
            AppStatus.getInstance().getDataManager().setUserGold(userGold);
        }
        // Only reward type 3 sets the check-in reward flag to 1; other types leave the flag as it
        // was.
        if(checkInReward != null && checkInReward.getType() == 3) {
            AppStatus.getInstance().getDataManager().setCheckInRewardFlag(1);
        }

       // A missing awardInfo leaves checkInReward null; the gold update above still happens, but
       // the view gets nothing.
       if(view != null && checkInReward != null) {
           view.onRewardLoaded(checkInReward);
       }
    }

    @Override
    public void okGoError(int code, String msg, int tag) {
        showError(msg);
    }
}
