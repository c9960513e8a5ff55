/*
 * Collects the user's expectation text in a text field, with a two-column grid of labels from the
 * user_expect string array whose taps go to a listener given this activity. Submitting requires
 * non-empty trimmed text. With a Userinfo extra, the text is sent as request 2008, and on success
 * it is written into the Userinfo and returned as the activity result. Without the extra, the text
 * is stored in the data manager, UserinfoActivity opens and analytics step 7 is logged.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserExpectActivity extends BaseActivity implements OkGoCallback {

    private ApiClient presenter;

    EditText expectEdit;
    private RecyclerView recyclerView;
    UserInfoWealthAdapter adapter;
    /**
     * Built once in onCreate from the string array, with every label starting unselected.
     */
    ArrayList<UserInfoLabel> labels = new ArrayList<>();
    private Userinfo userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_expect);

        presenter = new ApiClient(this,this);
        userinfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");

        TitleViewCommon mTitleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        mTitleView.getLeftLayout().setOnClickListener(new UserExpectCloseListener(this));
        expectEdit = findViewById(R.id.edittext);
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new UserInfoWealthAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // The spacing is given as 6 dp and converted to pixels for the current screen.
        recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 6.0F)));
        adapter.setListener(new UserExpectLabelListener(this));
        String[] userexpect = getResources().getStringArray(R.array.user_expect);
        for (int i = 0; i < userexpect.length; i++) {
            labels.add(new UserInfoLabel(userexpect[i],false));
        }
        adapter.setLabels(labels);
        recyclerView.setAdapter(adapter);
        // An existing expectation is pre-filled and the cursor is placed at its end, so typing
        // adds to it.
        if (userinfo != null){
            ((TextView)findViewById(R.id.button)).setText(getString(R.string.complete));
            expectEdit.setText(userinfo.getExpect());
            expectEdit.setSelection(expectEdit.getText().toString().length());
        }
        findViewById(R.id.button).setOnClickListener(view -> { submit(view); });
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int funcId, Object obj) {
        switch (funcId){
            case 2008:
                // The text is read from the field again at reply time and trimmed the same way
                // submit trimmed it before sending.
                userinfo.setExpect(expectEdit.getText().toString().trim());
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
        // Only the field's text is checked; text made of spaces alone counts as empty.
        if (TextUtils.isEmpty(expectEdit.getText().toString().trim())){//没有选择期望手动输入
            CommonUtils.showToast(getString(R.string.userinfo_expect_tips),Toast.LENGTH_SHORT);
            return;
        }

        // A Userinfo extra means the text goes to the server; without one it is stored locally and
        // the flow moves on.
        if (userinfo != null){
            if(!NetworkUtils.isNetworkAvailable(this))
            {
                okGoError(-1,getString(R.string.net_error_tip),2008);
                return;
            }
            try {
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("expect", expectEdit.getText().toString().trim());
                presenter.sendCommand(2008, jsonRequest, true, this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1,getString(R.string.data_error_tip),2008);
            }
        }else {
            // Nothing is sent to the server in this mode; the trimmed text waits in the data
            // manager for the later steps.
            AppStatus.getInstance().getDataManager().setExpect(expectEdit.getText().toString().trim());
            startActivity(new Intent(this, UserinfoActivity.class));

            Map<String, String> map = new HashMap<>();
            map.put("step", "7");
            map.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
            MobclickAgent.onEvent(this, "PerfectInformation", map);
        }
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }

}
