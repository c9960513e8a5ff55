/*
 * Lets the user pick a profession and an income from two wheel pickers, in one of two modes set by
 * whether a Userinfo extra was passed in. With a Userinfo, the wheels start at its current values,
 * the button reads as complete, and a tap sends both chosen indices to the server as command 2008.
 * On success, okGoSuccess writes the matching strings back into the Userinfo and returns it to the
 * caller. Without a Userinfo, a tap stores the indices in the shared data manager, opens the
 * wealth screen and logs step 4 of the profile flow.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserWorkActivity extends BaseActivity implements OkGoCallback {

    private Userinfo userinfo;
    private LoopView workLoopView;
    private LoopView salaryLoopView;

    private List<String> workOptions;
    private List<String> salaryOptions;
    /**
     * Positions of the chosen entries in workOptions and salaryOptions. These are what gets sent
     * or stored, and okGoSuccess maps them back to strings, so they must stay valid indices into
     * those lists.
     */
    int workIndex;
    int salaryIndex;
    private ApiClient requester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_work);
        requester = new ApiClient(this, this);
        Intent intent = getIntent();
        // Null when the screen is opened as part of first-time profile setup, non-null when
        // editing an existing profile; every mode branch below depends on this.
        userinfo = (Userinfo) intent.getSerializableExtra("Userinfo");
        workOptions = Arrays.asList(getResources().getStringArray(R.array.user_work));;
        salaryOptions = Arrays.asList(getResources().getStringArray(R.array.user_salary));;

        TitleViewCommon titleViewCommon = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        titleViewCommon.getLeftLayout().setOnClickListener(new WorkBackClickListener(this));


        workLoopView = (LoopView) findViewById(R.id.loopView_work);
        salaryLoopView = (LoopView) findViewById(R.id.loopView_salary);
        if (userinfo == null) {
            workIndex = 0;
            salaryIndex = 0;
        } else {
            // The loop does not break, so if a value appears twice the last match wins. If nothing
            // matches, the index keeps its field default of 0 and the wheel starts on the first
            // option. For example, a profession equal to the third array entry gives workIndex 2.
            for (int i = 0; i < workOptions.size(); i++) {
                if (userinfo.getProfession().equals(workOptions.get(i))) {
                    workIndex = i;
                }
            }
            for (int j = 0; j < salaryOptions.size(); j++) {
                if (userinfo.getIncome().equals(salaryOptions.get(j))) {
                    salaryIndex = j;
                }
            }
        }

        workLoopView.setItems(workOptions);
        workLoopView.setInitPosition(workIndex);

        salaryLoopView.setItems(salaryOptions);
        salaryLoopView.setInitPosition(salaryIndex);


        // Each listener is handed this activity, which owns the workIndex and salaryIndex fields
        // that the button handler reads.
        workLoopView.setListener(new WorkFirstItemListener(this));
        salaryLoopView.setListener(new WorkSecondItemListener(this));
        if (userinfo != null) {
            TextView completeTextView = findViewById(R.id.button);
            completeTextView.setText(R.string.complete);
        }
        findViewById(R.id.button).setOnClickListener(v -> {
            if (userinfo != null) {
                boolean networkAvailable = NetworkUtils.isNetworkAvailable(UserWorkActivity.this);
                if (!networkAvailable) {
                    // The offline case goes through the same error callback as a failed request,
                    // so the user sees a toast and nothing is sent.
                    okGoError(-1, getString(R.string.net_error_tip), 2008);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The server receives positions in the resource arrays, not display
                        // strings, so reordering user_work or user_salary changes what a sent
                        // index means.
                        jsonObject.put("profession", workIndex);
                        jsonObject.put("income", salaryIndex);

                        requester.sendCommand(2008, jsonObject,
                                true, (Object) this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 2008);
                    }
                }
            } else {
                // In first-time setup nothing is sent to the server; the indices are kept in the
                // shared data manager and the user moves on to the wealth screen.
                AppStatus.getInstance().getDataManager().setProfessionIndex(workIndex);
                AppStatus.getInstance().getDataManager().setIncomeIndex(salaryIndex);
                startActivity(new Intent(UserWorkActivity.this, UserWealthActivity.class));
                Map<String, String> eventMap = new HashMap<>();
                // Step 4 of the PerfectInformation analytics event, tagged with today's date as
                // yyyy-MM-dd.
                eventMap.put("step", "4");
                eventMap.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
                MobclickAgent.onEvent(UserWorkActivity.this, "PerfectInformation", eventMap);
            }
        });
    }

    @Override
    public void okGoSuccess(JSONObject responseJson, Call call,
                            Response response, int tag, Object mObject) {
        switch (tag) {
            case 2008:
                // Only the edit branch sends command 2008, so userinfo is non-null here. The
                // indices are turned back into option strings, so the caller receives readable
                // values under the mUserinfo key.
                userinfo.setProfession(workOptions.get(workIndex));
                userinfo.setIncome(salaryOptions.get(salaryIndex));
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
}
