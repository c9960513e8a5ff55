/*
 * Copies the user's balances and status from a cmd 2012 answer into UserPrefs. It ignores any
 * other command and any answer without a userInfo object, and it drops errors, so stored values
 * stay as they were.
 */
package com.lordenia.liveabroad.application;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.core.UserPrefs;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Stores the answer of cmd 2012 ("my info") asked by AppStatus.refreshStatus: balances, levels,
 * verify and VIP status as the server reports them.
 */
final class UserRefreshCallback implements OkGoCallback {

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int what, Object tag) {
        JSONObject userInfo = jsonObject == null ? null : jsonObject.optJSONObject("userInfo");
        if (what != 2012 || userInfo == null) {
            return;
        }
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setGold(userInfo.optInt("gold"));
        prefs.setDiamond(userInfo.optInt("diamond"));
        prefs.setGoldLevel(userInfo.optInt("goldLevel"));
        prefs.setDiamondLevel(userInfo.optInt("diamondLevel"));
        prefs.setVerifyStatus(userInfo.optInt("verifyStatus"));
        // A missing isVip falls back to 2, while every other missing field stores 0 and overwrites
        // the stored value.
        prefs.setVipStatus(userInfo.optInt("isVip", 2));
    }

    @Override
    public void okGoError(int errno, String error, int what) {
    }
}
