/*
 * Loads the win list for a given type through request 6029 and gives the view the list together
 * with the current user's own win entry. Success and failure both stop the swipe layout's refresh
 * or load-more animation first, and failures then go to showError.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.UserWin;
import com.lordenia.liveabroad.entity.WinItem;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.WinListCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WinListPresenter extends BasePresenter<WinListCallback> implements OkGoCallback {

    public WinListPresenter(WinListCallback callback, Context context, SwipeToLoadLayout swipeLayout) {
        super(callback, context, swipeLayout);
    }

    public final void loadWinList(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(6029, jsonObject, false, this);
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int code, Object tag) {
        finishRefreshOrLoad();
        List<WinItem> winItems = JSON.parseArray(json.optString("winList"), WinItem.class);
        // hasUserWin defaults to 1, so userWin is parsed unless the server sends another value, in
        // which case the view gets a null userWin.
        int hasUserWin = json.optInt("hasUserWin", 1);
        final UserWin userWin = hasUserWin == 1
                ? JSON.parseObject(json.optString("userWin"), UserWin.class) : null;
        // A missing winList becomes an empty list, so the view never receives a null list, though
        // userWin can still be null.
        if (winItems == null) {
            winItems = new ArrayList<>();
        }
        if (view != null) {
            view.onWinListLoaded(winItems, userWin);
        }
    }

    @Override
    public void okGoError(int code, String msg, int tag) {
        finishRefreshOrLoad();
        showError(msg);
    }
}
