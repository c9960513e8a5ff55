/*
 * Runs the sign-in screen: phone plus SMS code, account plus password in one configuration, or
 * WeChat and QQ through ShareSDK. A click records loginType and requests location permissions.
 * Whether they are granted or denied, dispatchLogin then reads loginType and either sends a phone
 * request through httpRequester or starts a ShareSDK authorization. Server replies reach
 * okGoSuccess or okGoError keyed by request number: 1004 code request, 1001 code login, 10000
 * account login, 1002 union-id login. Successful logins store the user, save a login record and
 * sign in to TIM. ShareSDK results go to handler as numbered messages.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.ApiConstants;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.entity.User;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.ChannelUtils;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.CountDownButtonTimer;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PackageInstallChecker;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.tencent.imsdk.TIMManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, OkGoCallback {
    String pendingUnionId;
    String pendingToken;
    private Button keystoreButton;
    private EditText phoneEdit;
    private EditText keystoreEdit;
    private String phoneNumber;
    private String keystoreCode;
    /**
     * Created with this activity as the callback, so every request's outcome returns to
     * okGoSuccess or okGoError with the number it was sent under.
     */
    ApiClient httpRequester;
    // 登录方式：0 手机号，1 微信，2 QQ
    int loginType = 1;
    /**
     * Read by the 1002 success branch, requestQqUnionId and loginByUnionId, so it must hold the
     * authorized platform before any of them runs.
     */
    Platform platform;
    MessageDialog loadingDialog;

    /**
     * Receives what codes 1 (cancel), 2 (general error), 3 (user info with the platform and result
     * map) and 4 (WeChat client-related errors) from the ShareSDK callbacks.
     */
    private Handler handler = new LoginThirdAuthHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        httpRequester = new ApiClient(this, this);
        keystoreButton = (Button) findViewById(R.id.bt_keystore);
        findViewById(R.id.login).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_login_phone);
        keystoreEdit = (EditText) findViewById(R.id.et_login_keystore);
        keystoreButton.setOnClickListener(this);

        findViewById(R.id.iv_wx).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);

        //第三方登录组件
        if (AppStatus.statusOnline == 3 || AppStatus.statusOnline == 6 || AppStatus.statusOnline == 8 || AppStatus.statusOnline == 10) {
            findViewById(R.id.iv_wx).setVisibility(View.GONE);
            findViewById(R.id.iv_qq).setVisibility(View.GONE);
            findViewById(R.id.tv_title).setVisibility(View.GONE);
        } else {
            GlideUtils.loadImage(this, R.drawable.login_wx, (ImageView) findViewById(R.id.iv_wx));
            GlideUtils.loadImage(this, R.drawable.login_qq, (ImageView) findViewById(R.id.iv_qq));
        }

        findViewById(R.id.tv_auth).setOnClickListener(this);

        // This condition switches the form to free-text account and password and hides the code
        // button. loginByPhone tests the same condition to pick request 10000 over 1001, so the
        // two checks must stay identical.
        if (AppStatus.statusOffline == 2 && AppStatus.getInstance().getDeviceTokenStore().getLoginMode() == 1) {
            keystoreButton.setVisibility(View.GONE);
            keystoreEdit.setHint("请输入密码");
            phoneEdit.setHint("请输入账户");
            keystoreEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            keystoreButton.setVisibility(View.VISIBLE);
            keystoreEdit.setHint(getString(R.string.login_password));
            phoneEdit.setHint(getString(R.string.login_phone_num));
            keystoreEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // With any statusOnline other than 1, the logo stays INVISIBLE, so it still takes up its
        // layout space.
        if (AppStatus.statusOnline != 1) {
            findViewById(R.id.iv_logo).setVisibility(View.INVISIBLE);
        } else {
            GlideUtils.loadImage(this, R.drawable.login_logo, (ImageView) findViewById(R.id.iv_logo));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_keystore:
                // 获取验证码
                phoneNumber = phoneEdit.getText().toString().trim();
                // An empty field is reported separately from a badly formed number, which
                // ChecksumTable.isPhoneNumber checks next.
                if (phoneNumber.length() == 0) {
                    Toast.makeText(this, R.string.login_phone, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ChecksumTable.isPhoneNumber(phoneNumber)) {
                    Toast.makeText(this, R.string.login_phone_erro, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(this)) {
                    // Offline and JSON failures go through okGoError with the same request number,
                    // so the user sees the same toast path as a server error.
                    okGoError(-1, getString(R.string.net_error_tip), 1004);
                } else {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("phone", phoneNumber);
                        // On success okGoSuccess case 1004 starts a countdown on keystoreButton.
                        httpRequester.request(1004, params, true, (Object) this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 1004);
                    }
                }
                break;
            case R.id.login:
                // The analytics event is tagged with the login method and today's date, for
                // example loginType phone with date in yyyy-MM-dd form.
                Map<String, String> map = new HashMap<>();
                map.put("loginType", "phone");
                map.put("date", CommonUtils.getCurrentDate("yyyy-MM-dd"));
                MobclickAgent.onEvent(this, "login_click", map);
                loginType = 0;
                String[] active = new String[2];
                active[0] = "android.permission.ACCESS_FINE_LOCATION";
                active[1] = "android.permission.ACCESS_COARSE_LOCATION";
                // The login itself starts only from onExtraInit or onPermissionDenied, and both
                // call dispatchLogin, so refusing location does not block sign-in.
                requestPermissions(active);
                break;
            case R.id.iv_wx:
                // A true result means the client app is missing and a toast was shown, so the
                // click stops before loginType changes.
                if (checkAppInstalled(1))
                    return;
                Map<String, String> map1 = new HashMap<>();
                map1.put("loginType", "weixin");
                map1.put("date", CommonUtils.getCurrentDate("yyyy-MM-dd"));
                MobclickAgent.onEvent(this, "login_click", map1);
                loginType = 1;
                String[] active1 = new String[2];
                active1[0] = "android.permission.ACCESS_FINE_LOCATION";
                active1[1] = "android.permission.ACCESS_COARSE_LOCATION";
                requestPermissions(active1);
                break;
            case R.id.iv_qq:
                if (checkAppInstalled(2))
                    return;
                Map<String, String> map2 = new HashMap<>();
                map2.put("loginType", "qq");
                map2.put("date", CommonUtils.getCurrentDate("yyyy-MM-dd"));
                MobclickAgent.onEvent(this, "login_click", map2);
                loginType = 2;
                String[] active2 = new String[2];
                active2[0] = "android.permission.ACCESS_FINE_LOCATION";
                active2[1] = "android.permission.ACCESS_COARSE_LOCATION";
                requestPermissions(active2);
                break;
            case R.id.tv_auth:
                AppStatus.getInstance();
                // Builds the protocol page path from the base URL, both status numbers, version
                // name and language. For example, statusOnline 1 and statusOffline 2 give base +
                // "/protocol/user/1/2/" + version + "/" + language + ".html".
                String url = AppStatus.getDeviceTokenStore().getBaseUrl() + "/protocol/user/" + AppStatus.statusOnline + "/" + AppStatus.statusOffline + "/" + CommonUtils.getVersionName(this) + "/" + CommonUtils.getLanguage(getApplicationContext()) + ".html";
                startActivity(new Intent(this, WebViewActivity.class).putExtra("surl", url));
                break;
        }
    }

    /**
     * Returns true only when the UMENG_CHANNEL metadata contains "google" and the WeChat (type 1)
     * or QQ (type 2) package is not installed. Any exception while reading the channel or checking
     * packages is swallowed and yields false, letting login continue.
     */
    private boolean checkAppInstalled(int type) {
        try {
            String channel = ChannelUtils.getMetaData(getApplicationContext(), "UMENG_CHANNEL");
            if (channel.contains("google")) {
                if (type == 1 && !PackageInstallChecker.isAppInstalled(this, "com.tencent.mm")) {
                    CommonUtils.showToast("You have not installed WeChat yet", Toast.LENGTH_SHORT);
                    return true;
                } else if (type == 2 && !PackageInstallChecker.isAppInstalled(this, "com.tencent.mobileqq")) {
                    CommonUtils.showToast("You have not installed QQ yet", Toast.LENGTH_SHORT);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }


    @Override
    protected final void onExtraInit() {
        dispatchLogin();
    }

    @Override
    protected final void onPermissionDenied(List<String> unPermissions) {
        dispatchLogin();
    }

    private void dispatchLogin() {
        // Types 1 and 2 both go to loginByThirdParty, which tests loginType again to pick the
        // platform. Any other value does nothing.
        if (loginType == 0) {
            loginByPhone();
        } else if (loginType == 1) {
            loginByThirdParty();
        } else if (loginType == 2) {
            loginByThirdParty();
        }
    }

    private void loginByPhone() {
        // The fields are re-read here rather than trusting values stored by the code-request
        // click, since the user may have edited them since.
        phoneNumber = phoneEdit.getText().toString().trim();
        keystoreCode = keystoreEdit.getText().toString().trim();
        if (phoneNumber.length() == 0) {
            Toast.makeText(this, R.string.login_phone, Toast.LENGTH_SHORT).show();
            return;
        }

        if (this.keystoreCode.length() == 0) {
            Toast.makeText(this, R.string.login_keystore_erro, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 1001);
        } else {
            try {
                JSONObject params = new JSONObject();
                if (AppStatus.statusOffline == 2 && AppStatus.getInstance().getDeviceTokenStore().getLoginMode() == 1) {
                    params.put("account", phoneNumber);
                    // Only the account path sends the password through
                    // CommonUtils.encryptPassword. The code path sends the code as typed.
                    params.put("password", CommonUtils.encryptPassword(this.keystoreCode));
                    httpRequester.request(10000, params, true, (Object) this);
                } else {
                    params.put("phone", phoneNumber);
                    params.put("code", keystoreCode);
                    httpRequester.request(1001, params, true, (Object) this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 1001);
            }
        }
    }

    private void loginByThirdParty() {
        if (loginType == 1) {
            authorize(ShareSDK.getPlatform(Wechat.NAME));
        } else if (loginType == 2) {
            authorize(ShareSDK.getPlatform(QQ.NAME));
        }
    }

    private void authorize(Platform plat) {
        // One dialog is created lazily and reused across repeated authorization attempts, and each
        // ShareSDK callback dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(this, getString(R.string.tip_login_third_authing));
        }
        loadingDialog.show();

        // Clears any cached authorization so each attempt goes through a fresh sign-in rather than
        // reusing an old session.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // 获取用户信息
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The platform and result map travel together in one Object array, so the handler receives
        // both from a single message.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = new Object[]{plat, res};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (action == Platform.ACTION_USER_INFOR) {
            String simpleName = t.getClass().getSimpleName();
            // Errors are told apart by exception class simple name. These three WeChat-related
            // names map to message 4, and every other user-info error maps to message 2.
            if ("WechatClientNotExistException".equals(simpleName)
                    || "WechatTimelineNotSupportedException".equals(simpleName)
                    || "WechatFavoriteNotSupportedException".equals(simpleName)) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(2);
            }
        }

        // The stack trace is printed for every action, including ones that send no message.
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(1);
        }
    }

    private void imLogin(String userid, String usersig) {
        // A fresh dialog is shown for each IM login and handed to LoginImLoginCallback together
        // with the activity.
        MessageDialog dialog = new MessageDialog(this, getString(R.string.tip_login_loading));
        dialog.show();
        TIMManager.getInstance().login(userid, usersig, new LoginImLoginCallback(this , dialog));
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int bizId, Object obj) {
        switch (bizId) {
            case 1001:// 登录信息
                // Cases 1001 and 10000 store the same record: the phone field holds whatever was
                // typed, an account name in the 10000 case. userType is 0, and the token comes
                // from the user just set. If building the record fails, a toast is shown but the
                // IM login below still runs.
                AppStatus.getInstance().getDataManager().setUser(new User(data));
                try {
                    JSONObject loginData = new JSONObject();
                    loginData.put("phone", phoneNumber);
                    loginData.put("userType", 0);
                    loginData.put("token", AppStatus.getInstance().getDataManager().getToken());
                    SharedPrefsUtils.putString(this, "key_login_data", loginData.toString());
                } catch (JSONException e) {
                    okGoError(-1, getString(R.string.data_error_tip), 1001);
                }

                imLogin(AppStatus.getInstance().getDataManager().getUserId() + "", AppStatus.getInstance().getDataManager().getUserSig());
                break;
            case 1004:
                new CountDownButtonTimer(this, keystoreButton).start();
                break;
            case 10000:
                //自定义账户登录信息
                AppStatus.getInstance().getDataManager().setUser(new User(data));
                try {
                    JSONObject loginData = new JSONObject();
                    loginData.put("phone", phoneNumber);
                    loginData.put("userType", 0);
                    loginData.put("token", AppStatus.getInstance().getDataManager().getToken());
                    SharedPrefsUtils.putString(this, "key_login_data", loginData.toString());
                } catch (JSONException e) {
                    okGoError(-1, getString(R.string.data_error_tip), 1001);
                }

                imLogin(AppStatus.getInstance().getDataManager().getUserId() + "", AppStatus.getInstance().getDataManager().getUserSig());
                break;
            case 1002: // 第三方登录
                AppStatus.getInstance().getDataManager().setUser(new User(data));
                try {
                    JSONObject loginData = new JSONObject();
                    // The saved unionId falls back to the platform user id when the platform
                    // database has no non-empty unionid. userType stores loginType, so 1 for
                    // WeChat and 2 for QQ.
                    loginData.put("unionId", TextUtils.isEmpty(platform.getDb().get("unionid")) ? platform.getDb().getUserId() : platform.getDb().get("unionid"));
                    loginData.put("userType", loginType);
                    SharedPrefsUtils.putString(this, "key_login_data", loginData.toString());
                } catch (JSONException e) {
                    okGoError(-1, getString(R.string.data_error_tip), 1002);
                }

                imLogin(AppStatus.getInstance().getDataManager().getUserId() + "", AppStatus.getInstance().getDataManager().getUserSig());
                break;
        }
    }

    @Override
    public void okGoError(int httpCode, String desc, int bizId) {
        // httpCode and bizId are ignored, so every failure becomes one toast: the given text, or
        // the generic service message when it is empty.
        if (!TextUtils.isEmpty(desc)) {
            CommonUtils.showToast(desc, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests and drops queued ShareSDK messages, so no result is handled
        // after the activity is gone.
        if (httpRequester != null) {
            httpRequester.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 通过QQ的access_token获取unionid
    static void requestQqUnionId(LoginActivity activity) {
        ((GetRequest) OkGo.get(ApiConstants.qqUnionIdUrl()).tag(activity)
                .params("access_token", activity.platform.getDb().getToken(), new boolean[0])
                .params("unionid", 1, new boolean[0])).execute(new LoginQqUnionIdCallback(activity));
    }

    /**
     * Delegates to the static form, which sends a GET to ApiConstants.qqUnionIdUrl with the QQ
     * access token from the platform database and unionid=1. The request is tagged with the
     * activity and its reply goes to LoginQqUnionIdCallback.
     */
    final void requestQqUnionId() {
        requestQqUnionId(this);
    }

    /** Shows a sign-in message (no client app) as a short toast. */
    static void showLoginMessage(String message) {
        showToast(message);
    }

    // 第三方授权后用unionId登录
    static void loginByUnionId(LoginActivity activity) {
        // Offline is reported under 1002 like other failures of this request, and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.okGoError(-1, activity.getString(R.string.net_error_tip), 1002);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // Uses the same unionId fallback as the saved login record, so the stored id matches
            // the one sent. type carries loginType, 1 or 2.
            params.put("unionId", TextUtils.isEmpty(activity.platform.getDb().get("unionid")) ? activity.platform.getDb().getUserId() : activity.platform.getDb().get("unionid"));
            params.put("type", activity.loginType);
            activity.httpRequester.request(1002, params, true, (Object) activity);
        } catch (Exception e) {
            e.printStackTrace();
            activity.okGoError(-1, activity.getString(R.string.data_error_tip), 1002);
        }
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }
}
