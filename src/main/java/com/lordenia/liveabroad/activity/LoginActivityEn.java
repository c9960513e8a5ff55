/*
 * Drives the English login screen, which offers Facebook, Twitter, Google, Instagram, visitor and
 * email sign-in. A button tap records an analytics event and stores a login type in loginType; the
 * third-party types then ask for location permission, and once that request resolves,
 * startThirdPartyLogin runs the matching SDK flow. The SDK results come back through
 * onActivityResult, the ShareSDK listener methods or the handler, and end in
 * requestLoginByUnionId. Visitor taps instead call ApiClient directly. Each successful server
 * reply in okGoSuccess fills AppStatus, caches credentials in shared preferences and then signs in
 * to the Tencent IM SDK through loginIm.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.twitter.Twitter;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.entity.User;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lordenia.liveabroad.utils.ViewClickUtils;
import com.tencent.imsdk.TIMManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityEn extends BaseActivity implements View.OnClickListener, PlatformActionListener, OnConnectionFailedListener, OkGoCallback {
    /**
     * ShareSDK platform that this class reads but never assigns. requestLoginByUnionId and the
     * 1002 reply branch use it for every login type except 3 and 5, so it must be set by then or
     * those paths fail.
     */
    Platform platform;
    /**
     * Created lazily on the first ShareSDK authorization and reused after that. Each ShareSDK
     * callback dismisses it.
     */
    private MessageDialog loadingDialog;
    private ApiClient apiRequester;
    // 3 Facebook, 4 Twitter, 5 Google, 6 Instagram, 7 游客, 8 邮箱
    private int loginType = 1;
    /**
     * The ShareSDK callbacks copy this field into a local and post only if it is non-null. Because
     * onDestroy nulls the field, results that arrive after the screen is gone are dropped.
     */
    private Handler handler = new LoginEnThirdAuthHandler(this);
    /**
     * Profile values from the third-party step. After a 1002 login succeeds they replace the
     * server's avatar and nickname, but only when they are non-empty.
     */
    String userNickname, userPhotoUrl, facebookUnionId;
    /**
     * Filled with the Google account id in onActivityResult and sent as the unionId for type 5.
     */
    private String googleUnionId;
    private GoogleApiClient googleApiClient;
    /**
     * Receives Facebook login results. onActivityResult forwards every request code other than the
     * Google one here.
     */
    private CallbackManager facebookCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_en);
        findViewById(R.id.facebook).setOnClickListener(this);
        apiRequester = new ApiClient(this, this);
        // Only the visitor button is registered through ViewClickUtils with a 1000 ms interval;
        // every other button gets a plain listener.
        ViewClickUtils.setIntervalClickListeners(new View[]{findViewById(R.id.visit)}, 1000L, this);
        // A visitor flag of 0 in the server config hides the visitor entry. The facebook flag must
        // be exactly 1 for that button to show.
        if (AppStatus.getInstance().getConfig().getVisitor() == 0) {
            findViewById(R.id.visit).setVisibility(View.GONE);
        }
        findViewById(R.id.email).setOnClickListener(this);
        findViewById(R.id.twitter).setOnClickListener(this);
        findViewById(R.id.google).setOnClickListener(this);
        findViewById(R.id.instagram).setOnClickListener(this);
        findViewById(R.id.tv_auth).setOnClickListener(this);
        if (AppStatus.getInstance().getConfig().getFacebook() == 1) {
            findViewById(R.id.facebook).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.facebook).setVisibility(View.GONE);
        }
        //facebook 登录
        if (facebookCallbackManager == null) {
            facebookCallbackManager = new CallbackManagerImpl();
        }
        // The callback is registered on every onCreate against this activity's own callback
        // manager, which is the one onActivityResult feeds.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new LoginEnFacebookCallback(this));


        // The launcher icon is used as the logo unless statusOnline equals 1, in which case
        // login_logo is used.
        if (AppStatus.statusOnline != 1) {
            GlideUtils.loadImage(this, Integer.valueOf(R.mipmap.ic_launcher), (ImageView) findViewById(R.id.iv_logo));
        } else {
            GlideUtils.loadImage(this, Integer.valueOf(R.drawable.login_logo), (ImageView) findViewById(R.id.iv_logo));
        }

        // Requesting the id is what later supplies googleUnionId. The profile scope supplies the
        // display name and photo URL read in onActivityResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and routes connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email:
                Map<String, String> loginEmail = new HashMap<String, String>();
                loginEmail.put("loginType", "email");
                MobclickAgent.onEvent(this, "login_click", loginEmail);
                // Email login moves to its own screen. Setting type 8 here has no effect on
                // startThirdPartyLogin, which ignores 8.
                loginType = 8;
                startActivity(new Intent(this, LoginbyEmailActivity.class));
                break;
            case R.id.facebook:
                Map<String, String> loginfb = new HashMap<String, String>();
                loginfb.put("loginType", "facebook");
                loginfb.put("date",  CommonUtils.formatNow("yyyy-MM-dd"));
                MobclickAgent.onEvent(this, "login_click", loginfb);
                loginType = 3;
                // Third-party login never starts from the click itself. It waits until the
                // location request resolves and then continues in onExtraInit or
                // onPermissionDenied.
                requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                break;
            case R.id.twitter:
                Map<String, String> loginTwitter = new HashMap<String, String>();
                loginTwitter.put("loginType", "twitter");
                loginTwitter.put("date",  CommonUtils.formatNow("yyyy-MM-dd"));
                MobclickAgent.onEvent(this, "login_click", loginTwitter);
                loginType = 4;
                requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                break;
            case R.id.instagram:
                Map<String, String> loginInstagram = new HashMap<String, String>();
                loginInstagram.put("loginType", "instagram");
                loginInstagram.put("date",  CommonUtils.formatNow("yyyy-MM-dd"));
                MobclickAgent.onEvent(this, "login_click", loginInstagram);
                loginType = 6;
                requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                break;
            case R.id.google:
                Map<String, String> loginGoogle = new HashMap<String, String>();
                loginGoogle.put("loginType", "google");
                loginGoogle.put("date",  CommonUtils.formatNow("yyyy-MM-dd"));
                MobclickAgent.onEvent(this, "login_click", loginGoogle);
                loginType = 5;
                requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                break;


            case R.id.visit:
                Map<String, String> loginVisit = new HashMap<String, String>();
                loginVisit.put("loginType", "visit");
                MobclickAgent.onEvent(this, "login_click", loginVisit);
                loginType = 7;
                // A non-empty cached visitor record means an earlier visitor registration
                // succeeded. That record holds the account and token written by the 1009 reply
                // branch.
                String data = SharedPrefsUtils.getString2(LoginActivityEn.this,
                        "key_login_visit_data", "");
                //如果本地存在以往的游客信息，登陆否则注册游客信息
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject reqData = new JSONObject(data);
                        if (!NetworkUtils.isNetworkAvailable(this)) {
                            okGoError(-1, getString(R.string.net_error_tip), 1003);
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("account", reqData.optString("account",""));
                                jsonObject.put("token", reqData.optString("token",""));
                                // Optional fields fall back to empty strings, so a record missing
                                // account or token is still sent rather than rejected locally.
                                apiRequester.sendCommand(1003, jsonObject, true, (Object) this);
                            } catch (Exception e) {
                                e.printStackTrace();
                                okGoError(-1, getString(R.string.data_error_tip), 1003);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        okGoError(-1, getString(R.string.net_error_tip), 1009);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("randUuid", UUID.randomUUID().toString());
                            apiRequester.sendCommand(1009, jsonObject, true, (Object) this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            okGoError(-1, getString(R.string.data_error_tip), 1009);
                        }
                    }
                }
                break;
            case R.id.tv_auth:
                // The agreement page URL follows the pattern
                // server/protocol/user/{statusOnline}/{statusOffline}/{versionCode}/{channel}.html,
                // so the page shown depends on app status, build and distribution channel.
                String surl = AppStatus.getInstance().getConfig().getServerUrl() + "/protocol/user/" + AppStatus.statusOnline + "/"
                        + AppStatus.statusOffline + "/" + CommonUtils.getVersionCode(this) + "/" + CommonUtils.getUmengChannel(getApplicationContext()) + ".html";
                startActivity(new Intent(LoginActivityEn.this, WebViewActivity.class).putExtra("surl", surl));
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onExtraInit() {
        // Login proceeds from here and from onPermissionDenied alike, so refusing location does
        // not block sign-in.
        startThirdPartyLogin();
    }

    @Override
    protected final void onPermissionDenied(List<String> permissions) {
        startThirdPartyLogin();
    }

    /**
     * Dispatches on loginType. Types 3 to 6 each start their own SDK flow, and any other value,
     * such as the initial 1 or 7 and 8, does nothing.
     */
    private void startThirdPartyLogin() {
        if (loginType == 3) {
            fbLogin();
        } else if (loginType == 4) {
            authorizePlatform(ShareSDK.getPlatform(Twitter.NAME));
        } else if (loginType == 5) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // Request code 1950 is what lets onActivityResult tell the Google result apart from
            // Facebook's.
            startActivityForResult(signInIntent, LoginActivityEn.this.REQUEST_CODE_LOGIN_GOOGLE);
        } else if (loginType == 6) {
            // 一键登录

            authorizePlatform(ShareSDK.getPlatform(Instagram.NAME));
        }

    }

    private void fbLogin() {
        // Only the public_profile read permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    private void authorizePlatform(Platform plat) {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(this, getString(R.string.tip_login_third_authing));
        }
        loadingDialog.show();
        // An existing valid authorization is removed first, so every tap goes through a fresh
        // authorization instead of reusing an old session.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(LoginActivityEn.this);
        // SSOSetting receives true only for GooglePlus. The Twitter and Instagram calls made from
        // this class therefore pass false.
        plat.SSOSetting(plat.getName().equals(GooglePlus.NAME));
        // Asks the platform for the user's profile. Completion is reported to onComplete, onError
        // or onCancel with action 8.
        plat.showUser(null);
    }


    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // 8: 获取用户信息
        Handler h = handler;
        // Only the user-info action is forwarded. The platform and the raw result map travel
        // together as a two-element array in message 3.
        if (action == 8 && h != null) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = new Object[]{plat, res};
            h.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        Handler h = handler;
        if (action == 8 && h != null) {
            String className = t.getClass().getSimpleName();
            // The error is classified by the exception's simple class name. Three specific class
            // names produce message 4, and every other failure produces message 2.
            if ("WechatClientNotExistException".equals(className) || "WechatTimelineNotSupportedException".equals(className)
                    || "WechatFavoriteNotSupportedException".equals(className)) {
                h.sendEmptyMessage(4);
            } else {
                h.sendEmptyMessage(2);
            }
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform plat, int action) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        Handler h = handler;
        if (action == 8 && h != null) {
            h.sendEmptyMessage(1);
        }
    }


    /**
     * 第三方账号登录
     */
    final void requestLoginByUnionId() {
        // With no network, the request is never sent and the network error toast is shown under
        // command 1002.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 1002);
        } else {
            try {
                JSONObject data = new JSONObject();
                if (loginType == 3) {
                    // An empty Facebook id returns silently, with no toast and no request.
                    if (TextUtils.isEmpty(facebookUnionId)) {
                        return;
                    }
                    data.put("unionId", facebookUnionId);
                } else if (loginType == 5) {
                    data.put("unionId", googleUnionId);
                } else {
                    // Prefers the platform's stored unionid and falls back to its user id when
                    // unionid is empty. If platform is null, the exception is caught below and
                    // shows the data error toast.
                    data.put("unionId", TextUtils.isEmpty(platform.getDb().get(
                            "unionid")) ? platform.getDb().getUserId() : platform.getDb().get(
                            "unionid"));
                }
                // The server receives the numeric login type, for example 4 for Twitter, next to
                // the id.
                data.put("type", loginType);
                apiRequester.sendCommand(1002, data, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 1002);
            }
        }
    }

    private void loginIm(String userId, String userSig) {
        // The login type is recorded on the shared user info before the IM login starts, so it is
        // already set when the callback runs.
        AppStatus.getInstance().getUserInfo().setLoginType(loginType);
        MessageDialog loginingDialog = new MessageDialog(this, getString(R.string.tip_login_loading));
        loginingDialog.show();
        // The progress dialog is handed to the callback. Nothing in this class dismisses it.
        TIMManager.getInstance().login(userId,
                userSig,
                new LoginEnImLoginCallback(this, loginingDialog));
    }


    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int cmd, Object arg) {
        switch (cmd) {
            // Visitor registration reply. Its cache is written to both key_login_data and
            // key_login_visit_data, and the second key is what turns later visitor taps into 1003
            // logins.
            case 1009:
                AppStatus.getInstance().getUserInfo().setUser(new User(jsonObject));
                //获取用户登录信息
                try {
                    JSONObject cacheData = new JSONObject();
                    cacheData.put("account", jsonObject.optString("account"));
                    cacheData.put("userType", loginType);
                    cacheData.put("token", AppStatus.getInstance().getUserInfo().getToken());
                    SharedPrefsUtils.saveString(this, "key_login_data", cacheData.toString());
                    SharedPrefsUtils.saveString(this, "key_login_visit_data", cacheData.toString());
                } catch (JSONException e) {
                    okGoError(-1, getString(R.string.data_error_tip), 1001);
                }
                loginIm(AppStatus.getInstance().getUserInfo().getUid() + "", AppStatus.getInstance().getUserInfo().getUserSig());
                break;
            // Visitor re-login reply. It refreshes only key_login_data and leaves the stored
            // visitor record as it was.
            case 1003:
                AppStatus.getInstance().getUserInfo().setUser(new User(jsonObject));
                //获取用户登录信息
                try {
                    JSONObject cacheData = new JSONObject();
                    cacheData.put("account", jsonObject.optString("account"));
                    cacheData.put("userType", loginType);
                    cacheData.put("token", AppStatus.getInstance().getUserInfo().getToken());
                    SharedPrefsUtils.saveString(this, "key_login_data", cacheData.toString());
                } catch (JSONException e) {
                    okGoError(-1, getString(R.string.data_error_tip), 1001);
                }
                loginIm(AppStatus.getInstance().getUserInfo().getUid() + "", AppStatus.getInstance().getUserInfo().getUserSig());
                break;

            // Third-party login reply. The cache stores the unionId and type instead of an account
            // and token, using the same id choice as requestLoginByUnionId.
            case 1002:
                AppStatus.getInstance().getUserInfo().setUser(new User(jsonObject));


                if (!TextUtils.isEmpty(userPhotoUrl)) {
                    AppStatus.getInstance().getUserInfo().setAvatar(userPhotoUrl);
                }
                if (!TextUtils.isEmpty(userNickname)) {
                    AppStatus.getInstance().getUserInfo().setNickname(userNickname);
                }
                //获取用户登录信息
                try {
                    JSONObject cacheData = new JSONObject();
                    if (loginType == 3) {
                        cacheData.put("unionId", facebookUnionId);
                    } else if (loginType == 5) {
                        cacheData.put("unionId", googleUnionId);
                    } else {
                        cacheData.put("unionId", TextUtils.isEmpty(platform.getDb().get("unionid")) ? platform.getDb().getUserId() : platform.getDb().get(
                                "unionid"));
                    }
                    cacheData.put("userType", loginType);

                    SharedPrefsUtils.saveString(this, "key_login_data", cacheData.toString());
                } catch (JSONException e) {
                    okGoError(-1, getString(R.string.data_error_tip), 1002);
                }
                // All three branches call loginIm even after a cache-write failure. In that case
                // the toast and the IM login both happen.
                loginIm(AppStatus.getInstance().getUserInfo().getUid() + "", AppStatus.getInstance().getUserInfo().getUserSig());
                break;
        }


    }

    @Override
    public void okGoError(int code, String des, int cmd) {
        // Shows the server's message when one is present and the generic service error string
        // otherwise. The code and cmd values do not affect the output.
        if (!TextUtils.isEmpty(des)) {
            CommonUtils.showToast(des, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    private final static int REQUEST_CODE_LOGIN_GOOGLE = 1950;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1950 result is parsed as Google sign-in. A null or unsuccessful result, or a null
        // account, ends here without any message.
        if (requestCode == LoginActivityEn.this.REQUEST_CODE_LOGIN_GOOGLE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result == null) {
                return;
            }
            new StringBuilder("handleSignInResult----").append(result.isSuccess());
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    googleUnionId = acct.getId();
                    userNickname = acct.getDisplayName();
                    // A missing photo URL leaves userPhotoUrl as it was, so an earlier value can
                    // still be applied after a later 1002 login.
                    if (acct.getPhotoUrl() != null) {
                        userPhotoUrl = acct.getPhotoUrl().toString();
                    }
                    requestLoginByUnionId();
                    new StringBuilder("id--------").append(acct.getId()).append("----name----").append(acct.getDisplayName());
                }
            }
        } else {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /** Shows a sign-in message (no client app, cancelled, failed) as a short toast. */
    static void showLoginMessage(String message) {
        showToast(message);
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the handler makes any ShareSDK callback that arrives later skip posting.
        // Releasing the ApiClient happens only if it was created.
        if (handler != null) {
            handler = null;
        }
        if (apiRequester != null) {
            apiRequester.release();
        }
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Google client connection failures are shown as a short toast of the library's error
        // message.
        CommonUtils.showToast(connectionResult.getErrorMessage(), Toast.LENGTH_SHORT);
    }

}
