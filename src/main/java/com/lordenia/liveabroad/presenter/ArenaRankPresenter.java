/*
 * Fetches arena ranking data for a given type through request 6035. It gives the view the ranking
 * list plus the current user's own entry. Success and error both stop the swipe layout's refresh
 * animation first, and errors then go to showError. After the ranking is delivered, the response's
 * timeStr string is passed to the view's onError callback.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.UserArenaRank;
import com.lordenia.liveabroad.entity.WinItem;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.ArenaWinCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ArenaRankPresenter extends BasePresenter<ArenaWinCallback> implements OkGoCallback {

    public ArenaRankPresenter(ArenaWinCallback callback, Context context, SwipeToLoadLayout swipeLayout) {
        super(callback, context, swipeLayout);
    }

    public final void loadArenaRank(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(6035, jsonObject, false, this);
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        finishRefreshOrLoad();
        // winItems is passed on without a null check, so a null from parseArray reaches the view
        // as is.
        List<WinItem> winItems = JSON.parseArray(json.optString("winSum"), WinItem.class);
        // hasUserWin defaults to 1 when absent, so userWin is parsed unless the server sends
        // another value; for example, hasUserWin 0 gives the view a null rank for the user.
        int hasUserWin = json.optInt("hasUserWin", 1);
        final UserArenaRank userArenaRank = hasUserWin == 1
                ? JSON.parseObject(json.optString("userWin"), UserArenaRank.class) : null;

        // timeStr falls back to an empty string when the key is absent, so onError receives a
        // string even then.
        String timeStr = json.optString("timeStr", "");
        if(view != null) {
            view.onArenaRankLoaded(winItems, userArenaRank);
            view.onError(timeStr);
        }
    }

    @Override
    public void okGoError(int code, String msg, int tag) {
        finishRefreshOrLoad();
        showError(msg);
   }
}
