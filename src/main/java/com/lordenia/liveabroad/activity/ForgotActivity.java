/*
 * Takes an email address entered in two fields and sends it with command 1013. onClick trims both
 * entries and returns silently if either is empty. It then checks the format with a regular
 * expression and requires both entries to be identical before checking the network. A successful
 * response opens ForgotThenActivity and closes this screen.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ForgotActivity extends BaseActivity implements View.OnClickListener, OkGoCallback {

    private EditText emailEdit;
    private EditText passwordEdit;
    /**
     * Refilled on every tap; only email is sent.
     */
    private String email;
    private String password;
    private ApiClient requester;

    @Override
    protected final void initPage() {
        super.initPage();

        setContentView(R.layout.activity_forgot);
        requester = new ApiClient(this, this);
        TitleViewCommon mTitle = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout),
                getString(R.string.forgot_title),
                getResources().getColor(R.color.white), true,
                false);
        mTitle.getLeftLayout().setOnClickListener(new ForgotBackListener(this));

        emailEdit = (EditText) findViewById(R.id.et_login_email);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                email = emailEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                // Empty input returns without any toast.
                if (email.length() == 0 || password.length() == 0) {
                    return;
                }
                // The format check comes before the equality check, so a malformed address reports
                // the format error even when the two fields differ.
                if (!email.matches(
                        "^[a-z0-9A-Z]+[- | a-z0-9A-Z . _]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$")) {
                    CommonUtils.showToast(getString(R.string.login_email_erro), Toast.LENGTH_SHORT);
                    return;
                }
                if (!email.equals(password)) {
                    CommonUtils.showToast(getString(R.string.forgot_email_equals), Toast.LENGTH_SHORT);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    okGoError(-1, getString(R.string.net_error_tip), 1013);
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    // Only the email is sent, under "mail".
                    params.put("mail", email);
                    requester.sendCommand(1013,
                            params, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip),
                            1013);
                }
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response r, int method,
                            Object tag) {
        switch (method) {
            case 1013:
                // Success moves to the follow-up screen and removes this one from the back stack.
                startActivity(new Intent(this, ForgotThenActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int apiId) {
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }
}
