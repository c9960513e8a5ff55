/*
 * Startup routing: shows the splash image and asks for storage permissions. Once read access is
 * granted, it sets the locale-based AppStatus.statusOffline, initialises the Tencent IM SDK and
 * requests config (1000). The config response is stored, and then either version info (1008) is
 * requested when a newer version code exists, or auto-login is tried from cached login data.
 * Auto-login sends 1003 or 1002, stores the returned User and logs into IM. Missing or bad cached
 * data, account status 2, or a failed login request sends the user to a login page. Other failures
 * only show the retry button, which restarts from config.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hktbay.myshow.R;
import com.ishumei.g.a_2;
import com.ishumei.g.c;
import com.lordenia.liveabroad.application.AppInitializer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.ConfigCustom;
import com.lordenia.liveabroad.entity.User;
import com.lordenia.liveabroad.liveimsdk.ConversationNotifier;
import com.lordenia.liveabroad.liveimsdk.MessageNotifier;
import com.lordenia.liveabroad.utils.ChannelUtils;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PackageUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lordenia.liveabroad.utils.UpdateDownloader;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class StartActivity extends BaseActivity implements View.OnClickListener, OkGoCallback {

    // 腾讯 IM SDKAppID
    private static final int IMSDK_APP_ID = 0;

    private ApiClient presenter;

    private Button retryButton;
    /**
     * Read from the cached login data in loginWithCachedData; written to the data manager only
     * after a successful 1002 or 1003 response.
     */
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppInitializer.getInstance().setStartFlag(1);
        super.onCreate(savedInstanceState);

        // When the launch only brought an existing task to the front, this copy finishes at once,
        // so the startup sequence does not run a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_start);
        ImageView imageView = findViewById(R.id.bgSplash);
        Integer resId = R.drawable.splash;
        // The splash is loaded with Glide memory and disk caching both off and a 200 ms
        // cross-fade.
        Glide.with((Context) this).load((Object) resId).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).crossFade(200).into(imageView);
        // The rest of startup waits for the permission callbacks below; presenter and retryButton
        // are set only once initSdksAndLoadConfig runs.
        requestPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void initSdksAndLoadConfig() {
        presenter = new ApiClient(this, this);
        Locale l = Locale.getDefault(); //zh-CN

        // Maps the device locale to AppStatus.statusOffline: zh-CN gives 2, zh with any other
        // country (such as zh-TW) gives 3, fr gives 4, es 5 and ar 6, and id or anything else
        // gives 1. The language is lowercased, but the country is compared as is.
        if (l.getLanguage().toLowerCase().equals("zh") && l.getCountry().equals("CN")) {
            AppStatus.statusOffline = 2;
        } else if (l.getLanguage().toLowerCase().equals("zh") && !l.getCountry().equals("CN")) {
            AppStatus.statusOffline = 3;
        } else if (l.getLanguage().toLowerCase().equals("fr")) {
            AppStatus.statusOffline = 4;
        } else if (l.getLanguage().toLowerCase().equals("es")) {
            AppStatus.statusOffline = 5;
        } else if (l.getLanguage().toLowerCase().equals("ar")) {
            AppStatus.statusOffline = 6;
        } else if (l.getLanguage().toLowerCase().equals("id")) {
            AppStatus.statusOffline = 1;
        } else {
            AppStatus.statusOffline = 1;
        }

        MobclickAgent.openActivityDurationTrack(false);
        // IM log level is set to 0 and log printing turned off before the SDK is initialised with
        // the application context.
        TIMSdkConfig config = new TIMSdkConfig(IMSDK_APP_ID);
        config.setLogLevel(0);
        config.enableLogPrint(false);

        TIMManager.getInstance().init(this.getApplicationContext(), config);

        // 初始化 消息和会话管理器
        MessageNotifier.getInstance();
        ConversationNotifier.getInstance();


        this.retryButton = findViewById(R.id.retrybtn);

        // Must come after presenter is created above, because requestConfig sends through it.
        requestConfig();
    }

    @Override
    protected final void onExtraInit() {
        String[] perm = { "android.permission.READ_EXTERNAL_STORAGE" };
        if (AndPermission.hasPermissions(this, perm[0])) {
            initSdksAndLoadConfig();
        } else {
            handleDeniedPermissions(this, Arrays.asList(perm));
        }
    }

    @Override
    protected final void onPermissionDenied(List<String> deniedPermissions) {
        String[] perm = { "android.permission.READ_EXTERNAL_STORAGE" };
        if (AndPermission.hasPermissions(this, perm[0])) {
            initSdksAndLoadConfig();
        } else {
            handleDeniedPermissions(this, Arrays.asList(perm));
        }
    }

    @Override
    protected final void onExtraSetup() {
        String[] perm = { "android.permission.READ_EXTERNAL_STORAGE" };
        if (AndPermission.hasPermissions(this, perm[0])) {
            initSdksAndLoadConfig();
        } else {
            handleDeniedPermissions(this, Arrays.asList(perm));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retrybtn: {
                retryButton.setVisibility(View.GONE);
                // Retry always restarts from the config request, even when the step that failed
                // was the version check.
                requestConfig();
                break;
            }
        }
    }

    @Override
    protected final void initStatusBar() {
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int what, Object tag) {
        switch (what) {
            case 1000: {
                // Config is stored first because the fingerprint switch and the latest version
                // code below are read back from the same store.
                AppStatus.getInstance().getDeviceTokenStore().setConfig(new ConfigCustom(jsonObject));
                // A switch value of 1 configures c and passes it to a_2.a, then sets
                // AppStatus.enabled to true; any other value sets it to false.
                if (AppStatus.getInstance().getDeviceTokenStore().getFingerprintSwitch() == 1) {//判断是否开启指纹
                    AppStatus appStatus = AppStatus.getInstance();
                    c smConfig = new c();
                    smConfig.a("YOUR_SHUMEI_ORGANIZATION");
                    smConfig.b(ChannelUtils.getMetaValue(appStatus.getApplicationContext(), "UMENG_CHANNEL"));
                    a_2.a(appStatus.getApplicationContext(), smConfig);
                    AppStatus.enabled = true;
                } else {
                    AppStatus.enabled = false;
                }

                // Auto-login runs only when the installed version code is at least the latest one,
                // for example latest 12 and installed 12. With latest 13, request 1008 is sent
                // instead, and what happens next depends on the update dialog's listeners.
                if (AppStatus.getInstance().getDeviceTokenStore().getLatestVersionCode() <= CommonUtils.getVersionCode(this)) {
                    checkLoginState();//自动登录
                } else {
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        okGoError(-1, getString(R.string.net_error_tip), 1008);
                        return;
                    }

                    try {
                        this.presenter.sendCommand(1008, null, false, (Object) this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 1008);
                    }
                }
                break;
            }

            case 1008: {
                String versionName = jsonObject.optString("versionName");
                String versionUrl = jsonObject.optString("versionUrl");
                String versionContent = jsonObject.optString("versionContent");
                int versionForce = jsonObject.optInt("versionForce");
                NotifyDialog dialog = new NotifyDialog();
                // versionForce 0 shows cancel and update buttons, with cancel going to
                // StartActivityRetryListener; any other value shows only the update button.
                if (versionForce == 0) {
                    dialog.showWithButtons(String.format(getString(R.string.tip_version_update_title), versionName),
                            versionContent, getString(R.string.cancel),
                            getString(R.string.tip_version_update), getSupportFragmentManager(),
                            new StartActivityRetryListener(this),
                            new StartActivityActionListener(this, versionUrl));
                } else {
                    dialog.showWithListener(String.format(getString(R.string.tip_version_update_title), versionName),
                            versionContent, getString(R.string.tip_version_update), false,
                            getSupportFragmentManager(), new StartActivityDismissListener(this, versionUrl));
                }
                break;
            }

            case 1003:
            case 1002:
                //更新本地用户数据
                AppStatus.getInstance().getDataManager().setUser(new User(jsonObject));
                // Account status 2 skips IM login and sends the user to the locale's login page.
                if (AppStatus.getInstance().getDataManager().getAccountStatus() == 2) {
                    if (AppStatus.statusOffline == 2) {//中文
                        startActivity(new Intent(this, LoginActivity.class));//登陆页
                    } else {
                        startActivity(new Intent(this, LoginActivityEn.class));//登陆页
                    }
                    finish();
                } else {
                    String x = AppStatus.getInstance().getDataManager().getUserId() + "";
                    String y = AppStatus.getInstance().getDataManager().getUserSig();
                    // userType is written after setUser, so the value from the cached login data
                    // is the one left in the data manager.
                    AppStatus.getInstance().getDataManager().setUserType(userType);
                    // IM login uses the user id as text and the user signature from the response;
                    // StartActivityLoginCallback handles the outcome.
                    TIMManager.getInstance().login(x, y, new StartActivityLoginCallback(this));
                }
                break;
        }
    }

    @Override
    public void okGoError(int errno, String error, int what) {
        switch (what) {
            // A failed login request ends on the login page rather than the retry button,
            // including no network or a parameter error in loginWithCachedData.
            case 1002:
            case 1003:
                if (AppStatus.statusOffline == 2) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivityEn.class));
                }
                finish();
                break;

            default:
                // Config (1000) and version (1008) failures land here; both happen only after
                // initSdksAndLoadConfig has set retryButton.
                retryButton.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void requestConfig() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 1000);
            return;
        }

        try {
            presenter.sendCommand(1000, null, false, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 1000);
        }
    }


    // 判断登录状态
    final void checkLoginState() {
        // An empty cached value, or one that fails to parse as JSON, falls through to the login
        // page, and the parse exception is dropped.
        String loginData = SharedPrefsUtils.getString2(this, "key_login_data", "");
        if (!TextUtils.isEmpty(loginData)) {
            try {
                JSONObject jsonObject = new JSONObject(loginData);
                loginWithCachedData(jsonObject);
                return;
            } catch (Exception ignored) {
            }
        }
        if (AppStatus.statusOffline == 2) {//中国
            startActivity(new Intent(this, LoginActivity.class));//登陆页面
        } else {
            startActivity(new Intent(this, LoginActivityEn.class));//登陆页面
        }
        finish();
    }

    // 登录
    private void loginWithCachedData(JSONObject jsonObject) {
        // A missing userType counts as 0.
        userType = jsonObject.optInt("userType", 0);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 1003);
            return;
        }

        try {
            JSONObject params = new JSONObject();
            // Type 0 logs in with phone and token, and types 7 and 8 with account and token, both
            // through 1003. Any other type sends unionId and the type through 1002.
            if (userType == 0) {//手机登录
                params.put("phone", jsonObject.optString("phone", ""));
                params.put("token", jsonObject.optString("token", ""));
                presenter.sendCommand(1003, params, false, (Object) this);
            } else if (userType == 7 || userType == 8) {
                params.put("account", jsonObject.optString("account", ""));
                params.put("token", jsonObject.optString("token", ""));
                presenter.sendCommand(1003, params, false, (Object) this);
            } else {
                params.put("unionId", jsonObject.optString("unionId", ""));
                params.put("type", userType);
                presenter.sendCommand(1002, params, false, (Object) this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are reported as 1003 even on the 1002 path, so either way okGoError routes
            // to the login page.
            okGoError(-1, getString(R.string.data_error_tip), 1003);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.release();
        }

    }

    /** The update dialog's update button: opens the store or downloads the new version. */
    final void handleDialogMessage(String versionUrl) {
        openUpdate(this, versionUrl);
    }

    // 版本更新：谷歌渠道跳转应用商店，其他渠道下载安装包
    static void openUpdate(StartActivity activity, String versionUrl) {
        // Channels whose name contains "google" need the com.android.vending package installed and
        // then open the app store; without it, only a toast appears. All other channels download
        // the package from versionUrl.
        if (ChannelUtils.getMetaValue(activity, "UMENG_CHANNEL").contains("google")) {
            if (!PackageUtils.isAppInstalled(activity, "com.android.vending")) {
                CommonUtils.showToast(activity.getString(R.string.update_version_error), Toast.LENGTH_LONG);
                return;
            }
            CommonUtils.openAppStore(activity);
            return;
        }
        new UpdateDownloader(activity, versionUrl).start();
    }

}
