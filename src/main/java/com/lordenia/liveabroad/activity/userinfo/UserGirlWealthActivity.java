/*
 * Builds a profile step from two wheels, profession and height taken from string arrays, and a
 * grid of tags loaded from the server. onCreate asks for the tag list with request 1006. The reply
 * builds tagLabels, pre-selects tags found in the Userinfo appearance, and for user type 1 forces
 * the first tag on while the grid stays hidden. The wheel and tag listeners get this activity;
 * workIndex, heightIndex and selectedTagCount are the state they share with submit. Submit needs
 * at least one selected tag, joins the selected tag ids with '#', and either sends request 2008 or
 * stores the values locally and opens UserhabitActivity.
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

public class UserGirlWealthActivity extends BaseActivity implements OkGoCallback {

    private ApiClient presenter;

    private LoopView workLoop;
    private LoopView heightLoop;
    private RecyclerView recyclerView;
    private List<String> works;
    private List<String> heights;
    UserInfoWealthAdapter adapter;
    ArrayList<UserInfoLabel> tagLabels;
    /**
     * Selected tag ids joined with '#', rebuilt from tagLabels on every submit.
     */
    private String selectedTags;//被选中的tag
    /**
     * Counted up while loading pre-selected tags and set to 1 for user type 1; submit refuses to
     * continue while it is 0.
     */
    int selectedTagCount = 0;

    /**
     * Positions in the heights and works lists. The wheels start at them, submit sends them, and
     * the success handler maps them back to text.
     */
    int heightIndex = 0;
    int workIndex = 0;

    private Userinfo userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_wealth_girl);
        userinfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        presenter = new ApiClient(this,this);

        TitleViewCommon mTitleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        mTitleView.getLeftLayout().setOnClickListener(new UserGirlWealthCloseListener(this));
        workLoop = findViewById(R.id.loopView_work);
        heightLoop = findViewById(R.id.loopView_high);
        recyclerView = findViewById(R.id.recyclerview);

        // For user type 1 the tag grid and its title are hidden; the tag request is still made,
        // and its reply selects a tag for this user.
        if (AppStatus.getInstance().getDeviceTokenStore().getUserType() == 1) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.tv_item).setVisibility(View.GONE);
        }

        works = Arrays.asList(getResources().getStringArray(R.array.user_work));
        heights = Arrays.asList(getResources().getStringArray(R.array.user_height));
        // Looks up the stored profession and height text in the lists; the last match wins, and
        // with no match the index stays 0.
        if (userinfo != null){
            for (int i = 0; i < works.size(); i++) {
                if (userinfo.getProfession().equals(works.get(i))){
                    workIndex = i;
                }
            }

            for (int i = 0; i < heights.size(); i++) {
                if (heights.get(i).equals(userinfo.getHeight())){
                    heightIndex = i;
                }
            }
        }else {
            workIndex = 0;
            // Without a Userinfo, height starts at the 11th entry of user_height and profession at
            // the first entry.
            heightIndex = 10;
        }

        workLoop.setItemsVisibleCount(5);
        workLoop.setItems(works);
        workLoop.setInitPosition(workIndex);
        heightLoop.setItemsVisibleCount(5);
        heightLoop.setItems(heights);
        heightLoop.setInitPosition(heightIndex);

        heightLoop.setListener(new HeightSelectListener(this));
        workLoop.setListener(new WealthSecondSelectListener(this));

        adapter = new UserInfoWealthAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 6.0F)));
        adapter.setListener(new WealthLabelListener(this));
        recyclerView.setAdapter(adapter);

        if (userinfo != null){
            ((TextView)findViewById(R.id.button)).setText(R.string.complete);
        }

        findViewById(R.id.button).setOnClickListener(view -> { submit(view); });

        // If there is no network, no tag request is sent, tagLabels stays null and the count stays
        // 0, so submit stops at its count check.
        if (!NetworkUtils.isNetworkAvailable(this))
        {
            okGoError(-1,getString(R.string.net_error_tip),1006);
            return;
        }

        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("type", 2);
            // The id 1006 comes back as funcId in okGoSuccess, which builds the tag grid from the
            // reply.
            presenter.sendCommand(1006, jsonRequest, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1,getString(R.string.data_error_tip),1006);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int funcId, Object obj) {
        switch (funcId){
            case 1006:
                // Each tagList entry becomes a label with its tagValue as the text and its tagId
                // kept for submit.
                JSONArray array = response.optJSONArray("tagList");
                tagLabels = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    UserInfoLabel label = new UserInfoLabel(array.optJSONObject(i).optString("tagValue"), false,array.optJSONObject(i).optInt("tagId"));
                    // Pre-selection is a substring test on the stored appearance string; for
                    // example, "A#B" selects labels "A" and "B".
                    if (userinfo != null && userinfo.getAppearance().contains(label.getLebel())) {
                        label.setSelect(true);
                        selectedTagCount ++;
                    }
                    tagLabels.add(label);
                }
                // Overrides any count from pre-selection with exactly one forced tag; this relies
                // on tagList having at least one entry.
                if (AppStatus.getInstance().getDeviceTokenStore().getUserType() == 1) {
                    tagLabels.get(0).setSelect(true);
                    selectedTagCount = 1;
                }
                adapter.setLabels(tagLabels);
                break;
            case 2008:
                // Stores the selected label texts, not their ids, for example "A#B", with the
                // trailing '#' removed.
                String userLabel = "";
                for(UserInfoLabel label : tagLabels){
                    if (label.isSelect())
                    {
                        userLabel += label.getLebel() + "#";
                    }
                }
                if (userLabel.length()>0)
                {
                    userLabel = userLabel.substring(0, userLabel.length() -1);
                }
                userinfo.setAppearance(userLabel);

                // The server got indexes, but the Userinfo handed back holds the text at those
                // indexes.
                userinfo.setProfession(works.get(workIndex));
                userinfo.setHeight(heights.get(heightIndex));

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
        // The count check also keeps the loop below from reading tagLabels before the tag list has
        // loaded.
        if (selectedTagCount == 0){//没有选择标签
            CommonUtils.showToast(getString(R.string.userinfo_wealth_tips2),Toast.LENGTH_SHORT);
            return;
        }

        selectedTags = "";
        for (int i = 0; i < tagLabels.size(); i++) {
            if (tagLabels.get(i).isSelect()) {
                // For example, tag ids 3 and 7 give "3#7#", which the trim below turns into "3#7".
                selectedTags += tagLabels.get(i).getTagId() + "#";
            }
        }

        if (selectedTags.length()>0)
        {
            selectedTags = selectedTags.substring(0, selectedTags.length() - 1);
        }
        if (userinfo != null){
            if(!NetworkUtils.isNetworkAvailable(this))
            {
                okGoError(-1,getString(R.string.net_error_tip),2008);
                return;
            }
            try {
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("appearance", selectedTags);
                // Profession and height are sent as wheel indexes, not as text.
                jsonRequest.put("profession", workIndex);
                jsonRequest.put("height", heightIndex);
                presenter.sendCommand(2008, jsonRequest, true, this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1,getString(R.string.data_error_tip),2008);
            }
        }else {
            // The local mode keeps indexes as well, together with the joined tag ids, for the
            // later steps.
            AppStatus.getInstance().getDataManager().setProfessionIndex(workIndex);
            AppStatus.getInstance().getDataManager().setHeightIndex(heightIndex);
            AppStatus.getInstance().getDataManager().setAppearance(selectedTags);
            startActivity(new Intent(this, UserhabitActivity.class));

            Map<String, String> map = new HashMap<>();
            map.put("step", "4");
            map.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
            MobclickAgent.onEvent(this, "PerfectInformation", map);
        }
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }

}
