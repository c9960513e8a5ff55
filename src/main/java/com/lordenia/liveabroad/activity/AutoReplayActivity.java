/*
 * Lets the user view and change an auto-reply text. The base class's onCreate calls initView only
 * when the app launch state is 1. initView builds the screen and sends request 2004 with the user
 * id through ApiClient, and that request's success fills the edit box. Tapping save sends request
 * 2013 with the box text; its success shows a toast and closes the screen. A missing network and a
 * failure to build a request both go through okGoError, so each of these failures ends in a single
 * toast.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 自动回复
 */

public class AutoReplayActivity extends BaseTakePhotoActivity implements View.OnClickListener,OkGoCallback {

    private EditText replyEditText;
    private ApiClient presenter;

    @Override
    protected final void initView() {
        super.initView();
        setContentView(R.layout.activity_auto_reply);
        // ApiClient receives this activity both as the context and as the OkGoCallback, so results
        // come back through okGoSuccess and okGoError.
        presenter = new ApiClient(this, this);
        new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getResources().getString(R.string.person_item_reply), getResources().getColor(R.color.white), true,false)
                .getLeftLayout().setOnClickListener(new FinishClickListener(this));
        replyEditText = findViewById(R.id.edittext);
        tipsText = findViewById(R.id.texttips);
        replyEditText.addTextChangedListener(new CounterTextWatcher(this));
        findViewById(R.id.save).setOnClickListener(this);

        // With no network the load is never sent; the error path is called instead with RetCode -1
        // and the network tip text.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 2004);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("userId", AppStatus.getInstance().getDataManager().getUserId());
            // The 2004 passed here comes back as "what" in okGoSuccess, which is how the load
            // reply is told apart from the save reply.
            presenter.sendCommand(2004, json, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 2004);
        }
    }

    TextView tipsText;
    int maxLength = 50;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.save){
            if (!NetworkUtils.isNetworkAvailable(this)) {
                okGoError(-1, getString(R.string.net_error_tip), 2013);
                return;
            }
            try {
                JSONObject json = new JSONObject();
                // The box text is sent as it stands, including an empty string.
                json.put("replyMsg", replyEditText.getText().toString());
                presenter.sendCommand(2013, json, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2013);
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject json, Call call, Response response, int what, Object attachment) {
        if(what == 2004){
            // optString with a default of "" clears the box when the reply carries no replyMsg.
            replyEditText.setText(json.optString("replyMsg", ""));
            // Moves the cursor to the end of the loaded text; for example, after loading "hello"
            // the selection is 5.
            replyEditText.setSelection(replyEditText.getText().toString().length());
        }else if(what == 2013){
            CommonUtils.showToast(getString(R.string.set_reply_success), Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void okGoError(int RetCode, String message, int what) {
        // RetCode and what are not used; a null or empty message falls back to the generic service
        // error text.
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        }else{
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter stays null when initView never ran, for example when the launch state was 0,
        // so release is guarded.
        if (presenter != null) {
            presenter.release();
        }
    }
}
