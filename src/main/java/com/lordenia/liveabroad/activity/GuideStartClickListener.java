/*
 * Runs when the guide's start button is tapped. It logs an analytics event with today's date and
 * stores the first-run flag as false. It then opens one of two login screens and closes the guide.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class GuideStartClickListener implements View.OnClickListener {

    private GuideActivity activity;

    GuideStartClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        // The event carries the date in yyyy-MM-dd form as its "date" attribute.
        map.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
        MobclickAgent.onEvent(activity, "guide_click", map);
        SharedPrefsUtils.saveBoolean(activity, "key_isfirst", false);
        // A statusOffline value of exactly 2 selects LoginActivity; any other value selects
        // LoginActivityEn.
        if (AppStatus.statusOffline == 2) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LoginActivityEn.class));
        }
        // Finishing here removes the guide from the back stack, so Back from the login screen does
        // not return to it.
        activity.finish();
    }
}
