/*
 * Handles email and password sign-in and links to the forgot-password and email registration
 * screens. initPage builds the form, and a login tap validates the trimmed inputs locally, then
 * sends command 1010 with the email and an MD5 of the password through ApiClient. The reply in
 * okGoSuccess stores the user in AppStatus, caches the email, type 8 and token under
 * key_login_data, and signs in to the Tencent IM SDK. Failures from the network check or the
 * server end in okGoError as a toast.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.entity.User;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.tencent.imsdk.TIMManager;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginbyEmailActivity extends BaseActivity implements View.OnClickListener, OkGoCallback {
    private ApiClient requester;
    private EditText emailEdit, passwordEdit;
    /**
     * Holds the last submitted email, which okGoSuccess writes into the login cache. It must be
     * set in onClick before the reply arrives.
     */
    private String email;
    private String password;

    @Override
    protected final void initPage() {
        // The layout is set here in the initPage hook after the base setup runs, not in onCreate.
        super.initPage();
        setContentView(R.layout.activity_login_email);
        requester = new ApiClient(this, this);
        TitleViewCommon head = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.login_bt), getResources().getColor(R.color.white),
                true, false);

        head.getLeftLayout().setOnClickListener(new LoginEmailBackListener(LoginbyEmailActivity.this));

        emailEdit = (EditText) findViewById(R.id.et_login_email);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);


        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.forgot).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                email = emailEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                // An empty field after trimming, such as a password of only spaces, ends the tap
                // silently with no toast.
                if (email.length() == 0 || password.length() == 0) {
                    return;
                }
                if (!email.matches("^[a-z0-9A-Z]+[- | a-z0-9A-Z . _]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$")) {
                    CommonUtils.showToast(getString(R.string.login_email_erro), Toast.LENGTH_SHORT);
                } else if (password.length() < 6 || password.length() > 12) {
                    CommonUtils.showToast(getString(R.string.passwordlimit), Toast.LENGTH_SHORT);
                } else {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        okGoError(-1, getString(R.string.net_error_tip), 1010);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("mail", email);
                            // Only the MD5 of the trimmed password is sent to the server.
                            jsonObject.put("password", CommonUtils.md5(password));
                            requester.sendCommand(1010, jsonObject, true, (Object) this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            okGoError(-1, getString(R.string.data_error_tip), 1010);
                        }
                    }
                }

                break;
            case R.id.forgot:
                startActivity(new Intent(LoginbyEmailActivity.this, ForgotActivity.class));
                break;
            case R.id.register:     //邮箱
                startActivity(new Intent(LoginbyEmailActivity.this, RegesterEmailActivity.class).putExtra("type", 0));
                break;
            default:
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int cmd, Object arg) {
        if (cmd == 1010) {
            AppStatus.getInstance().getUserInfo().setUser(new User(jsonObject));

            //获取用户登录信息
            try {
                JSONObject cacheData = new JSONObject();
                cacheData.put("account", email);
                // The cache stores type 8 and the token the server just returned, in the same
                // layout as the visitor caches on the other login screen.
                cacheData.put("userType", 8);
                cacheData.put("token", AppStatus.getInstance().getUserInfo().getToken());
                SharedPrefsUtils.saveString(this, "key_login_data", cacheData.toString());
            } catch (JSONException e) {
                // A cache-write failure shows a toast, but the IM login below still runs.
                okGoError(-1, getString(R.string.data_error_tip), 1010);
            }
            //ImSDK登录
            String uid = AppStatus.getInstance().getUserInfo().getUid() + "";
            String sig = AppStatus.getInstance().getUserInfo().getUserSig();
            // Login type 8 is recorded before the IM login starts. The progress dialog is passed
            // to the callback and is never dismissed here.
            AppStatus.getInstance().getUserInfo().setLoginType(8);
            MessageDialog loginingDialog = new MessageDialog(this, getString(R.string.tip_login_loading));
            loginingDialog.show();
            TIMManager.getInstance().login(uid, sig, new LoginEmailImCallback(this, loginingDialog));
        }
    }

    @Override
    public void okGoError(int code, String des, int cmd) {
        // Falls back to the generic service error text when no message is given. Network and data
        // errors pass their own strings.
        if (!TextUtils.isEmpty(des)) {
            CommonUtils.showToast(des, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }
}
