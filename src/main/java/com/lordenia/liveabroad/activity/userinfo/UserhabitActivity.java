/*
 * Lets the user choose a smoking habit and a drinking habit from two grids of selectable labels.
 * Editing mode applies when a Userinfo extra is passed, first-time setup when it is not. The
 * starting choice is found by matching the Userinfo strings against the resource arrays, and each
 * grid is then filled with labels where only that position is marked selected. On submit, both
 * indices are always saved to the shared data manager. When editing, they are also sent as command
 * 2008 and, on success, written back to the Userinfo as strings and returned to the caller;
 * otherwise the looks screen opens and step 5 is logged.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.adapter.UserInfoWealthAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.UserInfoLabel;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.faceunity.ui.seekbar.helper.util.DeviceUtils;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserhabitActivity extends BaseActivity implements OkGoCallback {

    private RecyclerView smokingRecyclerView;
    private RecyclerView drinkRecyclerView;

    private TextView drinkTitleView;

    UserInfoWealthAdapter smokingAdapter;
    UserInfoWealthAdapter drinkAdapter;

    private List<String> smokingOptions;
    private List<String> drinkOptions;
    /**
     * One label per option in array order, so a label's position equals the value held in
     * smokingIndex or drinkIndex.
     */
    ArrayList<UserInfoLabel> smokingLabels = new ArrayList<>();
    ArrayList<UserInfoLabel> drinkLabels = new ArrayList<>();

    /**
     * Start at 0, so with no Userinfo or no matching value the first option is preselected.
     */
    int smokingIndex = 0;
    int drinkIndex = 0;
    private Userinfo userinfo;
    private ApiClient requester;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_habit);
        requester = new ApiClient(this, this);
        Intent intent = getIntent();
        userinfo = (Userinfo) intent.getSerializableExtra("Userinfo");

        TitleViewCommon titleViewCommon = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        titleViewCommon.getLeftLayout().setOnClickListener(new HabitBackClickListener(this));


        smokingRecyclerView = findViewById(R.id.recyclerview_smork);
        drinkRecyclerView = findViewById(R.id.recyclerview_drink);

        drinkTitleView = findViewById(R.id.tv_drink);

        // the drink section is hidden in restricted mode
        if (DeviceUtils.isRestrictedMode()) {
            // INVISIBLE keeps the space these views take up, and drinkIndex is still saved and
            // sent: it holds the matched value from the Userinfo, or 0.
            drinkTitleView.setVisibility(View.INVISIBLE);
            drinkRecyclerView.setVisibility(View.INVISIBLE);
        }


        smokingAdapter = new UserInfoWealthAdapter(this);
        // Two columns with a 6 dp gap between items; the drink grid below repeats the same setup
        // with its own listener.
        smokingRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        smokingRecyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 6.0F)));
        smokingAdapter.setListener(new HabitFirstLabelListener(this));
        smokingRecyclerView.setAdapter(smokingAdapter);

        drinkAdapter = new UserInfoWealthAdapter(this);
        drinkRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        drinkRecyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 6.0F)));
        drinkAdapter.setListener(new HabitSecondLabelListener(this));
        drinkRecyclerView.setAdapter(drinkAdapter);


        if (userinfo != null) {
            TextView completeTextView = findViewById(R.id.button);
            completeTextView.setText(R.string.complete);
        }

        findViewById(R.id.button).setOnClickListener(v -> onCompleteClick(v));

        // The adapters are already attached, but they receive their data only through setLabels
        // once the selection has been worked out below.
        smokingOptions = Arrays.asList(getResources().getStringArray(R.array.user_smork));
        drinkOptions = Arrays.asList(getResources().getStringArray(R.array.user_drink));

        for (int i = 0; i < smokingOptions.size(); i++) {
            // The null check is repeated on every pass. With no match the index stays 0, and with
            // duplicate entries the last match wins.
            if (userinfo != null && userinfo.getSmoking().equals(smokingOptions.get(i))) {
                smokingIndex = i;
            }
        }
        for (int i = 0; i < drinkOptions.size(); i++) {
            if (userinfo != null && userinfo.getDrink().equals(drinkOptions.get(i))) {
                drinkIndex = i;
            }
        }

        // Builds exactly one selected label, at smokingIndex; with three options and smokingIndex
        // 1 the flags come out false, true, false. An empty array gives no labels at all.
        for (int i = 0; i < smokingOptions.size(); i++) {
            if (i == smokingIndex) {
                smokingLabels.add(new UserInfoLabel(smokingOptions.get(i), true));
            } else {
                smokingLabels.add(new UserInfoLabel(smokingOptions.get(i), false));
            }
        }

        smokingAdapter.setLabels(smokingLabels);
        for (int i = 0; i < drinkOptions.size(); i++) {
            if (i == drinkIndex) {
                drinkLabels.add(new UserInfoLabel(drinkOptions.get(i), true));
            } else {
                drinkLabels.add(new UserInfoLabel(drinkOptions.get(i), false));
            }
        }

        drinkAdapter.setLabels(drinkLabels);
    }

    @Override
    public void okGoSuccess(JSONObject responseJson, Call call,
                            Response response, int tag, Object mObject) {
        switch (tag) {
            case 2008:
                // Reached only after onCompleteClick sent 2008 in editing mode, so userinfo is
                // set. The indices are turned back into option strings before the result is
                // returned under mUserinfo.
                userinfo.setDrink(drinkOptions.get(drinkIndex));
                userinfo.setSmoking(smokingOptions.get(smokingIndex));
                final Intent intent = new Intent().putExtra("mUserinfo", userinfo);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void okGoError(int errorType, String errorMsg, int tag) {
        // The tag and error type are ignored; a null or empty message falls back to the generic
        // service error text.
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(
                    R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requester != null) {
            // Frees the request client created in onCreate when the screen is destroyed.
            requester.release();
        }
    }
    @Override
    protected final boolean shouldGoHome() {
        return false;
    }

    /**
     * The indices go to the shared data manager before the mode check, so they are stored in both
     * modes, even when the request later fails or the device is offline.
     */
    private void onCompleteClick(View v){
        AppStatus.getInstance().getDataManager().setDrinkIndex(drinkIndex);
        AppStatus.getInstance().getDataManager().setSmokingIndex(smokingIndex);
        if (userinfo != null) {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(UserhabitActivity.this);
            if (!networkAvailable) {
                // Offline is reported through the same error callback as a failed request, and no
                // request is sent.
                okGoError(-1, getString(R.string.net_error_tip), 2008);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The server receives positions in user_smork and user_drink, not strings, so
                    // reordering either array changes what a sent index means.
                    jsonObject.put("smoking", smokingIndex);
                    jsonObject.put("drink", drinkIndex);

                    requester.sendCommand(2008, jsonObject,
                            true, (Object) this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A JSON or send failure is shown as a data error toast instead of escaping
                    // the click handler.
                    okGoError(-1, getString(R.string.data_error_tip), 2008);
                }
            }
        } else {
            // In first-time setup no network call is made; the user continues to the looks screen.
            startActivity(new Intent(UserhabitActivity.this, UserLooksActivity.class));
            Map<String, String> eventMap = new HashMap<>();
            // Step 5 of the PerfectInformation analytics event, dated as yyyy-MM-dd.
            eventMap.put("step", "5");
            eventMap.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
            MobclickAgent.onEvent(UserhabitActivity.this, "PerfectInformation", eventMap);
        }
    }
}
