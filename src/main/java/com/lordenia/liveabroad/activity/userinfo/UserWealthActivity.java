/*
 * Collects height from a wheel picker and treasure tags from a two-column grid of labels that are
 * fetched from the server with command 1006. Tags already in the user's profile are pre-selected
 * and counted. Submit requires at least one selected tag, then joins the selected tag ids with
 * '#'. It either saves them and the height index with command 2008 (on success, writing the height
 * string and the joined tag names back into Userinfo), or stores them in the data manager and
 * continues the signup.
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
import com.lordenia.liveabroad.common.view.Wheelview.LoopView;
import com.lordenia.liveabroad.entity.UserInfoLabel;
import com.lordenia.liveabroad.entity.Userinfo;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class UserWealthActivity extends BaseActivity implements OkGoCallback {
    private RecyclerView recyclerView;
    private LoopView heightLoop;
    private List<String> heights;
    /**
     * Stays null until the 1006 reply arrives, and submit reads it only after the selectedCount
     * check.
     */
    ArrayList<UserInfoLabel> labels;
    UserInfoWealthAdapter adapter;
    private ApiClient httpPresenter;
    private Userinfo userInfo;
    /**
     * Joined tag ids such as "3#7", which are what gets sent or stored.
     */
    private String treasureTags;
    /**
     * Number of selected labels; submit is refused while it is 0.
     */
    int selectedCount = 0;
    int heightIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_wealth);
        userInfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        httpPresenter = new ApiClient(this, this);
        TitleViewCommon titleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        titleView.getLeftLayout().setOnClickListener(new WealthBackClickListener(this));
        heightLoop = (LoopView) findViewById(R.id.loopView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        heightLoop.setItemsVisibleCount(5);
        heights = Arrays.asList(getResources().getStringArray(R.array.user_height));
        if (userInfo != null) {
            for (int i = 0; i < heights.size(); i++) {
                if (userInfo.getHeight().equals(heights.get(i))) {
                    heightIndex = i;
                }
            }
        } else {
            // Without a profile the wheel starts at index 10 of the height array rather than at
            // its first entry.
            heightIndex = 10;
        }
        heightLoop.setItems(heights);
        heightLoop.setInitPosition(heightIndex);
        heightLoop.setListener(new WealthItemListener(this));

        adapter = new UserInfoWealthAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 6.0F)));
        adapter.setListener(new WealthLabelClickListener(this));
        recyclerView.setAdapter(adapter);

        if (userInfo != null) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
        }
        findViewById(R.id.button).setOnClickListener(v -> onSubmitClick(v));
        // Requests the tag list with type 1. On failure the screen stays open with an empty grid,
        // and submit then stops at the zero-selection check.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 1006);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("type", 1);
            httpPresenter.sendCommand(1006, params, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 1006);
        }
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int commandKey, Object args) {
        switch (commandKey) {
            case 1006:
                JSONArray tagList = jsonObject.optJSONArray("tagList");
                labels = new ArrayList<>();
                for (int i = 0; i < tagList.length(); i++) {
                    UserInfoLabel label = new UserInfoLabel(tagList.optJSONObject(i).optString("tagValue"), false, tagList.optJSONObject(i).optInt("tagId"));
                    //修改个人資料中的標籤選中显示状态
                    if (userInfo != null && userInfo.getTreasureTag().contains(label.getLebel())) {
                        label.setSelect(true);
                        selectedCount++;
                    }
                    labels.add(label);
                }
                adapter.setLabels(labels);
                break;
            // On success the profile gets the height string and the selected tag names joined with
            // '#' and with the trailing '#' cut. Two selected labels give "A#B", for example. The
            // server was sent ids instead.
            case 2008:
                userInfo.setHeight(heights.get(heightIndex));
                String treasureTag = "";
                for (UserInfoLabel label : labels) {
                    if (label.isSelect()) {
                        treasureTag += label.getLebel() + "#";
                    }
                }
                if (treasureTag.length() > 0) {
                    treasureTag = treasureTag.substring(0, treasureTag.length() - 1);
                }
                userInfo.setTreasureTag(treasureTag);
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

    private void onSubmitClick(View view) {
        if (selectedCount == 0) {
            CommonUtils.showToast(getString(R.string.userinfo_wealth_tips2), Toast.LENGTH_SHORT);
            return;
        }
        // Each selected id is followed by '#', and then the last character is dropped. For
        // example, ids 3 and 7 give "3#7#" and then "3#7".
        treasureTags = "";
        for (UserInfoLabel label : labels) {
            if (label.isSelect()) {
                treasureTags += label.getTagId() + "#";
            }
        }
        if (treasureTags.length() > 0) {
            treasureTags = treasureTags.substring(0, treasureTags.length() - 1);
        }
        if (userInfo != null) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
                return;
            }
            try {
                JSONObject params = new JSONObject();
                params.put("treasureTag", treasureTags);
                params.put("height", heightIndex);
                httpPresenter.sendCommand(2008, params, true, this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2008);
            }
        } else {
            // Signup without a profile: the tag ids and height index go to the data manager and
            // the flow continues to the habits screen as step 4-5.
            AppStatus.getInstance().getDataManager().setTreasureTag(treasureTags);
            AppStatus.getInstance().getDataManager().setHeight(heightIndex);
            new StringBuilder("Height :").append(heights.get(heightIndex)).append("treasureTag :").append(treasureTags);
            startActivity(new Intent(this, UserhabitActivity.class));
            Map<String, String> map = new HashMap<>();
            map.put("step", "4-5");
            map.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
            MobclickAgent.onEvent(this, "PerfectInformation", map);
        }
    }
}
