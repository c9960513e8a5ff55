/*
 * Lets the user pick hair and eye colour on two wheel pickers built from string-array resources.
 * The starting positions come from the Userinfo passed in, if any. On submit it either sends the
 * two list indexes to the server with command 2008 and, on success, writes the matching strings
 * back into Userinfo and returns it, or stores the indexes in the data manager and moves on to the
 * next signup screen.
 */
package com.lordenia.liveabroad.activity.userinfo;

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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserLooksActivity extends BaseActivity implements OkGoCallback {

    private ApiClient httpPresenter;
    private Userinfo userInfo;
    private LoopView hairLoop, eyeLoop;
    private List<String> hairColors, eyeColors;
    /**
     * Positions in hairColors and eyeColors. They are sent as-is and used to index those lists on
     * success, so they must stay within the list sizes.
     */
    int hairIndex = 0, eyeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_looks);
        userInfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        httpPresenter = new ApiClient(this, this);
        TitleViewCommon titleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        titleView.getLeftLayout().setOnClickListener(new LooksBackClickListener(this));
        hairColors = Arrays.asList(getResources().getStringArray(R.array.user_hair));
        eyeColors = Arrays.asList(getResources().getStringArray(R.array.user_eyes));
        hairLoop = (LoopView) findViewById(R.id.loopView_hair);
        eyeLoop = (LoopView) findViewById(R.id.loopView_eyes);
        eyeLoop.setItemsVisibleCount(5);
        hairLoop.setItemsVisibleCount(5);
        // The index is found by exact string match with the profile's current values; if several
        // entries match the last one wins, and if none match the index stays 0.
        if (userInfo != null) {
            for (int i = 0; i < hairColors.size(); i++) {
                if (userInfo.getHairColor().equals(hairColors.get(i))) {
                    hairIndex = i;
                }
            }
            for (int j = 0; j < eyeColors.size(); j++) {
                if (userInfo.getEyeColor().equals(eyeColors.get(j))) {
                    eyeIndex = j;
                }
            }
        } else {
            hairIndex = 0;
            eyeIndex = 0;
        }
        hairLoop.setItems(hairColors);
        hairLoop.setInitPosition(hairIndex);
        eyeLoop.setItems(eyeColors);
        eyeLoop.setInitPosition(eyeIndex);
        hairLoop.setListener(new LooksFirstItemListener(this));
        eyeLoop.setListener(new LooksSecondItemListener(this));
        // With an existing profile this is the last step, so the button is relabelled as complete.
        if (userInfo != null) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
        }
        findViewById(R.id.button).setOnClickListener(v -> onSubmitClick(v));
    }


    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int commandKey, Object args) {
        switch (commandKey) {
            // This is only reached after onSubmitClick sent 2008, which requires a non-null
            // userInfo. The server received indexes, but the profile stores the matching colour
            // strings.
            case 2008:
                userInfo.setEyeColor(eyeColors.get(eyeIndex));
                userInfo.setHairColor(hairColors.get(hairIndex));
                setResult(RESULT_OK, new Intent().putExtra("mUserinfo", userInfo));
                finish();
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int commandKey) {
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != httpPresenter) {
            httpPresenter.release();
        }
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }

    /**
     * The colours travel as list indexes in both branches: to the server in params, or to the data
     * manager during signup, which then continues to the expectations screen as step 6.
     */
    private void onSubmitClick(View view) {
        if (userInfo != null) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
                return;
            }
            try {
                JSONObject params = new JSONObject();
                params.put("hairColor", hairIndex);
                params.put("eyeColor", eyeIndex);
                httpPresenter.sendCommand(2008, params, true, this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2008);
            }
        } else {
            AppStatus.getInstance().getDataManager().setEyeColor(eyeIndex);
            AppStatus.getInstance().getDataManager().setHairColor(hairIndex);
            startActivity(new Intent(this, UserExpectActivity.class));
            Map<String, String> map = new HashMap<>();
            map.put("step", "6");
            map.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
            MobclickAgent.onEvent(this, "PerfectInformation", map);
        }
    }
}
