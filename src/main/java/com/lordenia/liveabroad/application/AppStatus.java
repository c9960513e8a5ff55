/*
 * Starts the app: push setup runs in every process, and the remaining libraries are set up only
 * when the process is the main one. Only that main-process branch stores the singleton, so
 * getInstance and the helpers that use it work only after onCreate has run there. The rest is
 * static shortcuts: user data goes to UserPrefs, server config to AppConfig, and screen tracking
 * to ActivityStack. refreshUserInfo connects these: it takes the top tracked activity as the
 * context for a profile request.
 */
package com.lordenia.liveabroad.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.alivc.player.AliVcMediaPlayer;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.core.ActivityStack;
import com.lordenia.liveabroad.core.AppConfig;
import com.lordenia.liveabroad.core.UserPrefs;
import com.lordenia.liveabroad.faceunity.FUApplication;
import com.lordenia.liveabroad.liveimsdk.AppForegroundMonitor;
import com.lordenia.liveabroad.utils.ChannelUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mob.MobSDK;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.inter.ITagManager;
import com.zhy.autolayout.config.AutoLayoutConfig;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONObject;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

@SuppressLint({"NewApi"})
public class AppStatus extends MultiDexApplication {
    // Set only in onCreate's main-process branch, so it stays null before onCreate and in any
    // secondary process; ensureInstance turns that null into an exception.
    private static AppStatus instance;
    // Built during field initialisation, before onCreate runs, and handed to the push agent in
    // onCreate.
    private UmengMessageHandler messageHandler = new PushMessageHandler(this);
    private PushAgent pushAgent;
    // Null until LeakCanary is installed; it stays null in secondary processes and in LeakCanary's
    // analyzer process, because onCreate returns before the install there.
    private RefWatcher refWatcher;

    public static String appKey = "WxdlMyShow";

    public static int statusOnline = 1;
    public static int statusOffline = 2;

    public static boolean enabled = true;

    /**
     * Language id under the names other callers use; the same numbering as statusOffline
     * (1 other, 2 zh-CN, 3 other zh, 4 fr, 5 es, 6 ar), which StartActivity sets from the locale.
     */
    public static int language = 1;
    // A separate field from language and LANGUAGE_ID: writing one does not update the other two.
    public static int languageType = 1;
    public static int LANGUAGE_ID = 1;

    /** Run mode of the build; 2 keeps the "no Google services" error quiet. */
    public static int runMode = 0;

    public final RefWatcher getRefWatcher() {
        return this.refWatcher;
    }

    public void onCreate() {
        super.onCreate();

        //友盟推送
        //友盟配置初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, ChannelUtils.getMetaValue(getApplicationContext(), "UMENG_PUSH"));
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setResourcePackageName("com.lordenia.liveabroad");
        pushAgent.register(new PushRegisterCallback(this));
        pushAgent.setMessageHandler(messageHandler);

        //通知栏点击事件
        PushClickHandler clickHandler = new PushClickHandler(this);
        pushAgent.setNotificationClickHandler(clickHandler);

        //小米通道
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        //华为
        HuaWeiRegister.register(this);

        //魅族
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        // The process name is found by matching this pid in the running-process list; if the list
        // is null or has no match, the name stays null.
        int myPid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        String stringProcessName = null;
        if (runningApps != null) {
            Iterator iterator = runningApps.iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo procInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (procInfo.pid == myPid) {
                    stringProcessName = procInfo.processName;
                    break;
                }
            }
        } else {
            stringProcessName = null;
        }

        // 以下SDK只在主进程中初始化
        boolean isMainProcess = true;
        // A null or empty name counts as the main process. For package "com.x", the process
        // "com.x" stays main, but "com.x:push" does not end with the package name, so it is
        // secondary.
        if (!TextUtils.isEmpty(stringProcessName) && !stringProcessName.endsWith(getApplicationContext().getPackageName())) {
            isMainProcess = false;
        }

        if (isMainProcess) {
            MobSDK.init(this);

            // The instance is stored only here, so push callbacks that fire before this line see a
            // null getInstance.
            instance = this;
            AppForegroundMonitor.register(this);
            AliVcMediaPlayer.init(getApplicationContext());
            AutoLayoutConfig.getInstance().useDeviceSize();
            // Returning here skips LeakCanary, OkGo, FaceUnity and AppsFlyer in the analyzer
            // process.
            if (LeakCanary.isInAnalyzerProcess(this)) {
                return;
            }
            this.refWatcher = LeakCanary.install(this);
            OkGo.init(this);
            try {
                // Connect, read and write timeouts are 8000 ms each, with no cache and no retry;
                // if this setup throws, the error is printed and startup continues without it.
                OkGo.getInstance().debug("OkGo", Level.WARNING, true).setConnectTimeout(8000L).setReadTimeOut(8000L).setWriteTimeOut(8000L).setCacheMode(CacheMode.NO_CACHE).setCacheTime(-1L).setRetryCount(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            FUApplication.init(this);

            //获取归因数据
            AppsFlyerConversionListener conversionDataListener = new AttributionListener(this);
            // The conversion listener must be passed to init before startTracking begins
            // reporting.
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(this);
        }


    }

    public static UserPrefs getDataManager() {
        return UserPrefs.getInstance();
    }

    public static AppConfig getDeviceTokenStore() {
        return AppConfig.getInstance();
    }

    // The author flag picks one tag: 1 gives "isUnShowAnchor" and any other value gives
    // "isUnVideoOrVoice". removePushTags picks the same way, so the two act on the same tag as
    // long as the flag has not changed in between. A null push agent makes the call a silent
    // no-op.
    public final void addPushTags() {
        if (this.pushAgent == null) {
            return;
        }

        String tagName = UserPrefs.getInstance().getIsAuthor() == 1 ? "isUnShowAnchor" : "isUnVideoOrVoice";
        this.pushAgent.getTagManager().addTags((isSuccess, result) -> {
            onAddTagResult(isSuccess, result);
        }, new String[]{tagName});
    }

    private static void onAddTagResult(boolean isSuccess, ITagManager.Result result) {
        (new StringBuilder()).append(isSuccess).append(":").append(result.toString());
    }

    public final void removePushTags() {
        if (this.pushAgent == null) {
            return;
        }

        String tagName = UserPrefs.getInstance().getIsAuthor() == 1 ? "isUnShowAnchor" : "isUnVideoOrVoice";
        this.pushAgent.getTagManager().deleteTags((isSuccess, result) -> {
            onRemoveTagResult(isSuccess, result);
        }, new String[]{tagName});
    }

    private static void onRemoveTagResult(boolean isSuccess, ITagManager.Result result) {
        (new StringBuilder()).append(isSuccess).append(":").append(result.toString());
    }

    // Returns null before onCreate and in any process other than the main one.
    public static AppStatus getInstance() {
        return instance;
    }

    /** Throws when the application has not been created in this process. */
    public static void ensureInstance() {
        if (instance == null) {
            throw new IllegalStateException("AppStatus is not initialised");
        }
    }

    // Same check as ensureInstance, under a second name.
    public static void ensureInit() {
        ensureInstance();
    }

    // The signed-in user's data under the names other callers use.
    public static UserPrefs getUserInfo() {
        return UserPrefs.getInstance();
    }

    public static UserPrefs getMDataManager() {
        return UserPrefs.getInstance();
    }

    public static UserPrefs getLoginInfo() {
        return UserPrefs.getInstance();
    }

    // The server config under the names other callers use.
    public static AppConfig getConfig() {
        return AppConfig.getInstance();
    }

    public static AppConfig getAppConfig() {
        return AppConfig.getInstance();
    }

    /**
     * Asks the server for the signed-in user's profile again and stores the answer, as after a
     * payment; does nothing while nobody is signed in.
     */
    public static void refreshUserInfo() {
        // Quits when the app was not created in this process or the user id is zero or below,
        // meaning nobody is signed in.
        if (instance == null || getUserInfo().getUserId() <= 0) {
            return;
        }
        // The request's loading dialog needs a screen (ApiClient/MessageDialog): the one on top.
        Activity top = getCurrentActivity();
        // With no tracked activity the refresh is skipped, not queued for later.
        if (top != null) {
            instance.refreshStatus(top);
        }
    }

    /** Reloads the signed-in user's info (cmd 2012, "my info") into UserPrefs; failures are ignored. */
    public void refreshStatus(Context context) {
        // The sign-in check is repeated here because this method is public and can be called
        // without going through refreshUserInfo.
        if (getUserInfo().getUserId() <= 0) {
            return;
        }
        ApiClient client = new ApiClient(context, new UserRefreshCallback());
        try {
            // Exceptions thrown while sending are printed and swallowed, so the stored user data
            // simply stays as it was.
            client.sendCommand(2012, new JSONObject(), false, (Object) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Matches by simple class name, so any instance of the top activity's class counts; the result
    // is false when either side is null.
    public static boolean isCurrentActivity(Activity activity) {
        return ActivityStack.getInstance().getTopActivity() != null && activity != null ? ActivityStack.getInstance().getTopActivity().getClass().getSimpleName().equals(activity.getClass().getSimpleName()) : false;
    }

    // Synchronized on the class, so pushActivity and popActivity run one at a time; the lookup
    // methods below are not synchronized.
    public static synchronized void pushActivity(Activity page) {
        ActivityStack.getInstance().pushActivity(page);
    }

    public static synchronized void popActivity(Activity page) {
        ActivityStack.getInstance().removeActivity(page);
    }

    // getActivityByName, findActivity and getActivity all run the same ActivityStack lookup.
    public static Activity getActivityByName(String activityName) {
        return ActivityStack.getInstance().findActivity(activityName);
    }

    public static Activity findActivity(String activityName) {
        return ActivityStack.getInstance().findActivity(activityName);
    }

    public static Activity getActivity(String activityName) {
        return ActivityStack.getInstance().findActivity(activityName);
    }

    /** Finishes every tracked activity except the given one. */
    public static void finishAllExcept(Activity activity) {
        ActivityStack.getInstance().finishOtherActivities(activity);
    }

    public static Activity getCurrentActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }

    // Finishes every tracked activity first, then ends the process with status 0; any exception
    // along the way is ignored.
    public static void exitApp(Context context) {
        try {
            ActivityStack.getInstance().finishAllActivities();
            System.exit(0);
        } catch (Exception e) {
        }

    }
}
