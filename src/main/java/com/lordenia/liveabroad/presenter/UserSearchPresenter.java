/*
 * Serves two user lookups. searchUser sends the typed condition as request 3015 and lets
 * SearchUserCallback report the single match. loadRecommendUsers builds a filtered first page of
 * six users from the filters saved in AppStatus's device token store and sends it as request 3005,
 * with this presenter as the callback. Only the recommendation response is parsed here, into
 * Userinfo objects handed to the view as a list. Recommendation errors and any parse failure are
 * dropped silently, so the view receives nothing in those cases.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.SearchCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchPresenter extends BasePresenter<SearchCallback> implements OkGoCallback {

    public UserSearchPresenter(SearchCallback callback, Context context, SwipeToLoadLayout swipeLayout) {
        super(callback, context, swipeLayout);
    }

    public final void searchUser(String keyword) {
        final JSONObject data = new JSONObject();
        try {
            data.put("condition", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The keyword also goes to the callback, so a not-found message can quote it.
        model.request(3015, data, true, new SearchUserCallback(this, keyword));
    }

    public final void loadRecommendUsers() {
        try {
            final JSONObject data = new JSONObject();
            // type 1, page 1 and size 6 are fixed, so only the first six recommendations are
            // requested.
            data.put("type", 1);
            data.put("pageNum", 1);
            data.put("pageSize", 6);
            data.put("sex", AppStatus.getInstance().getDeviceTokenStore().getSex());
            // age range is only sent when it differs from the default (0..80)
            if (AppStatus.getInstance().getDeviceTokenStore().getMinAge() > 0
                    || AppStatus.getInstance().getDeviceTokenStore().getMaxAge() < 80) {
                data.put("minAge", AppStatus.getInstance().getDeviceTokenStore().getMinAge());
                data.put("maxAge", AppStatus.getInstance().getDeviceTokenStore().getMaxAge());
            }
            // Area filters are sent as a pair and only for a positive area id; for example, areaId
            // 0 sends neither areaId nor areaLevel.
            if (AppStatus.getInstance().getDeviceTokenStore().getAreaId() > 0) {
                data.put("areaId", AppStatus.getInstance().getDeviceTokenStore().getAreaId());
                data.put("areaLevel", AppStatus.getInstance().getDeviceTokenStore().getAreaLevel());
            }
            // A last-login time of 0 means no filter, so the key is omitted.
            if (AppStatus.getInstance().getDeviceTokenStore().getLastLoginTime() > 0L) {
                data.put("lastLoginTime", AppStatus.getInstance().getDeviceTokenStore().getLastLoginTime());
            }
            // Both filter modes end in the same sendUserRequest call with the same data.
            if (AppStatus.getInstance().getDeviceTokenStore().getFilterMode() != 1) {
                sendUserRequest(data);
            } else {
                sendUserRequest(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendUserRequest(JSONObject data) {
        model.request(3005, data, false, this);
    }


    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        try {
            ArrayList<Userinfo> userinfos = new ArrayList<>();
            // getJSONArray throws when userList is missing, and the catch below turns that into no
            // view update.
            JSONArray users = json.getJSONArray("userList");
            for (int i = 0; i < users.length(); i++) {
                JSONObject userInfoJson = users.optJSONObject(i);
                // A null entry from optJSONObject is passed to the Userinfo constructor as is.
                Userinfo userinfo = new Userinfo(userInfoJson, 1);
                userinfos.add(userinfo);
            }

            if (view != null) {
                view.onUsersLoaded(userinfos);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void okGoError(int code, String msg, int tag) {
    }
}
