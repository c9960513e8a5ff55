/*
 * Lets the user pick a birth date on three wheels: years from 1928 to the current year, months 1
 * to 12, and days 1 to 31. The wheels start at the birth stored in the passed Userinfo extra, or
 * at 1990-06-15 when there is no extra or the stored value is below a cutoff. The listener objects
 * receive this activity and work with the shared year, month and day fields, which submit turns
 * into seconds. With a Userinfo, submit sends request 2008 and returns the updated object as the
 * activity result. Without one, it stores the value in the data manager, opens
 * UserLocationActivity and logs analytics step 2.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.common.view.Wheelview.LoopView;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserBirthActivity extends BaseActivity implements OkGoCallback {

    /**
     * These hold the current selection. They start as today's date so the year range can be built,
     * are then set to the initial pick, and are what submit reads.
     */
    int year;
    int month;
    int day;
    private ApiClient presenter;

    private LoopView yearLoop;
    LoopView monthLoop;
    LoopView dayLoop;
    ArrayList<String> years;
    ArrayList<String> months;
    ArrayList<String> days;
    String[] longMonths = {"1","3","5","7","8","10","12"};
    private Userinfo userinfo;
    /**
     * Seconds computed in submit and kept so that okGoSuccess writes the same value that was sent.
     */
    private long birthTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_birth);

        presenter = new ApiClient(this,this);
        // Whether this extra is present decides the submit mode: a server update with an activity
        // result, or a local store that moves to the next step.
        userinfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");

        TitleViewCommon mTitleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        mTitleView.getLeftLayout().setOnClickListener(new UserBirthCloseListener(this));
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DATE);
        years = new ArrayList<>();
        months = new ArrayList<>();
        days = new ArrayList<>();
        // For a current year Y this adds Y-1927 entries; index 0 is "1928" and the last entry is
        // Y.
        for (int i = 0; i <= year-1928; i++)
        {
            years.add("" + (1928+i));
        }
        for (int i = 1; i < 13; i++)
        {
            months.add("" + (i));
        }
        // Every month gets 31 days here; the day list is not shortened for shorter months.
        for (int i = 1; i < 32; i++)
        {
            days.add("" + (i));
        }
        // Births at or above this cutoff in seconds are shown as stored; a missing Userinfo or an
        // earlier value falls back to 1990-06-15.
        if (userinfo != null && userinfo.getBirth() >= -1325491200l){
            // Each part is formatted and then parsed back to an int, so "06" becomes 6, which
            // matches the 1-based month and day lists.
            year = Integer.parseInt(CommonUtils.formatTimestampWithPattern(userinfo.getBirth(),"yyyy"));
            month = Integer.parseInt(CommonUtils.formatTimestampWithPattern(userinfo.getBirth(),"MM"));
            day = Integer.parseInt(CommonUtils.formatTimestampWithPattern(userinfo.getBirth(),"dd"));
        }else {
            year = 1990;
            month = 6;
            day = 15;
        }

        yearLoop = (LoopView) findViewById(R.id.loopView_year);
        monthLoop = (LoopView) findViewById(R.id.loopView_month);
        dayLoop = (LoopView) findViewById(R.id.loopView_day);
        yearLoop.setNotLoop();
        monthLoop.setNotLoop();
        dayLoop.setNotLoop();
        yearLoop.setItems(years);
        // Wheel positions are offsets into the lists: year-1928, month-1 and day-1. For example,
        // 1990-06-15 gives positions 62, 5 and 14.
        yearLoop.setInitPosition(year-1928);
        monthLoop.setItems(months);
        monthLoop.setInitPosition(month -1);
        dayLoop.setItems(days);
        dayLoop.setInitPosition(day -1);

        yearLoop.setListener(new BirthYearSelectListener(this));
        monthLoop.setListener(new BirthMonthSelectListener(this));
        dayLoop.setListener(new BirthDaySelectListener(this));

        // When a Userinfo was passed, the button reads "complete" instead of its layout text.
        if (userinfo != null){
            ((TextView)findViewById(R.id.button)).setText(R.string.complete);
        }

        findViewById(R.id.button).setOnClickListener(view -> { submit(view); });
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int funcId, Object obj) {
        switch (funcId){
            case 2008:
                // The Userinfo is only updated after the server accepts the change, and is handed
                // back under "mUserinfo".
                userinfo.setBirth(birthTime);
                setResult(Activity.RESULT_OK,new Intent().putExtra("mUserinfo",userinfo));
                finish();
                break;
        }
    }

    @Override
    public void okGoError(int errorNo, String errorMsg, int funcId){
        if (!TextUtils.isEmpty(errorMsg)){
            CommonUtils.showToast(errorMsg,Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip),Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (presenter != null)
        {
            presenter.release();
        }
    }

    private void submit(View view) {

        // The parts are not zero-padded, so June 15, 1990 becomes "1990-6-15 00:00:00" before it
        // is parsed into seconds.
        String temptime = "" + year + "-" + month + "-" + day + " 00:00:00";
        StringBuilder sbd = new StringBuilder("BIRTH");
        sbd.append(temptime);
        birthTime = CommonUtils.parseDateToSeconds(temptime);
        // With a Userinfo present, the date is sent to the server as request 2008; otherwise it is
        // only stored locally.
        if (userinfo != null){
            if(!NetworkUtils.isNetworkAvailable(this))
            {
                okGoError(-1,getString(R.string.net_error_tip),2008);
                return;
            }
            try {
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("birth", birthTime);
                presenter.sendCommand(2008, jsonRequest, true, this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1,getString(R.string.data_error_tip),2008);
            }
        }else {
            // No request is made in this mode; the value waits in the shared data manager for the
            // later steps of the flow.
            AppStatus.getInstance().getDataManager().setBirth(birthTime);
            startActivity(new Intent(this, UserLocationActivity.class));
            Map<String, String> map = new HashMap<>();
            map.put("step", "2");
            // Analytics events carry the step number and today's date as "yyyy-MM-dd".
            map.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
            MobclickAgent.onEvent(this, "PerfectInformation", map);
        }
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }

}
