/*
 * First signup screen, which records the user's sex as 1 for man or 0 for woman in the data
 * manager and opens the next screen. Each choice also logs analytics step 1.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UserSexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_sex);
        findViewById(R.id.bt_man).setOnClickListener(v -> onManClick(v));
        findViewById(R.id.bt_women).setOnClickListener(v -> onWomanClick(v));
    }


    private void onWomanClick(View view) {
        AppStatus.getInstance().getDataManager().setSex(0);
        startActivity(new Intent(UserSexActivity.this, UserBirthActivity.class));
        Map<String, String> map = new HashMap<>();
        map.put("step", "1");
        map.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
        MobclickAgent.onEvent(this, "PerfectInformation", map);
    }


    private void onManClick(View view) {
        AppStatus.getInstance().getDataManager().setSex(1);
        // A man skips the birth screen when AppStatus.statusOffline is 2; every other case goes on
        // to UserBirthActivity.
        if (AppStatus.statusOffline == 2) {
            startActivity(new Intent(UserSexActivity.this, UserinfoActivity.class));
        } else {
            startActivity(new Intent(UserSexActivity.this, UserBirthActivity.class));
        }
        Map<String, String> map = new HashMap<>();
        map.put("step", "1");
        map.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
        MobclickAgent.onEvent(this, "PerfectInformation", map);
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }
}
