/*
 * Loads one page of arena items. loadArenaList sends the inherited pageIndex and pageSize as
 * request 6031, with this presenter as the callback. A success hands the parsed list to the view,
 * and an error shows a message. Both outcomes first end the swipe layout's refresh or load-more
 * animation through finishRefreshOrLoad. The page counters are shared with ListPresenter, and the
 * error path steps pageIndex back by one so the next load asks for the previous page number again.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.ArenaItem;
import com.lordenia.liveabroad.base.ListPresenter;
import com.lordenia.liveabroad.callback.ArenaListCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ArenaPresenter extends ListPresenter<ArenaListCallback> implements OkGoCallback {

    public ArenaPresenter(ArenaListCallback callback, Context context, SwipeToLoadLayout swipeLayout) {
        super(callback, context, swipeLayout);
    }

    public final void loadArenaList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request(6031, jsonObject, false, this);
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        finishRefreshOrLoad();
        List<ArenaItem> arenaItems = JSON.parseArray(json.optString("arenaList"), ArenaItem.class);
        // Load-more stays enabled only when a full page came back: with pageSize 20, 20 items
        // enable it, while 12 items or a null list (missing arenaList) disable it.
        setEnableLoadMore(arenaItems != null && arenaItems.size() >= pageSize);
        if(view != null) {
            view.onArenaItemsLoaded(arenaItems);
        }
    }

    @Override
    public void okGoError(int code, String msg, int tag) {
        finishRefreshOrLoad();
        // Only pages above 1 are stepped back, so a failed first load leaves pageIndex unchanged.
        if (pageIndex > 1) {
            pageIndex--;
        }
        showError(msg);
   }
}
