package com.lordenia.liveabroad.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ConfigCustom;
import com.lordenia.liveabroad.entity.PushTime;

import java.util.List;

/**
* App 配置信息
*/
public class AppConfig {
    /**
     * Lazily created singleton; the constructor needs AppStatus to be ready.
     */
    private static AppConfig instance = null;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * 服务地址
     */
    private static final String baseUrl = "https://app.example";
    /**
     * These in-memory values reset to these defaults on every process start; only what saveConfig
     * writes survives.
     */
    private String platform = "1";
    private String appKey = "YOUR_APP_KEY";
    private int cacheMode = -1;
    private int roomType = -1;
    private int pageIndex = 0;
    private int pageSize = 80;
    private int tabIndex = 0;
    private int retryCount = 0;
    private int maxCount = 100;
    private String roomTitle = "";
    private long lastSyncTime = 0;
    private int sessionCount = 0;
    private String token = null;

    private int closeTime;
    private List<PushTime> pushTimes = null;

    /**
     * Lint is silenced because the editor is kept open here and only applied in saveConfig.
     */
    @SuppressLint("CommitPrefEdits")
    private AppConfig() {
        // Private preferences file "config_custom"; all readString and readInt calls read from it.
        prefs = AppStatus.getInstance().getSharedPreferences("config_custom", Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * 获取实例
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 保存自定的配置信息
     */
    public final void saveConfig(ConfigCustom config) {
        // Keys here must match those in the getters, or saved values stop being found. The encrypt
        // id and key are stored under "id" and "value", and the socket call URL under "emqUrl".
        prefsEditor.putString("id", config.getEncryptId());
        prefsEditor.putString("value", config.getEncryptKey());
        prefsEditor.putString("webUrl", config.getWebUrl());
        prefsEditor.putString("resUrl", config.getResUrl());
        prefsEditor.putString("emqUrl", config.getSocketCallurl());
        prefsEditor.putInt("versionVerify", config.getVersionVerify());
        prefsEditor.putInt("versionBuild", config.getVersionBuild());
        prefsEditor.putInt("facebook", config.getFacebook());
        prefsEditor.putInt("homePage", config.getHomePage());
        prefsEditor.putInt("brivetorIsHide", config.getBrivetorIsHide());
        prefsEditor.putInt("UserDetectionSwitch", config.getUserDetectionSwitch());
        prefsEditor.putInt("isHideLive", config.getIsHideLive());
        prefsEditor.putString("contactUs", config.getContactUs());
        prefsEditor.putInt("squarePage", config.getSquarePage());
        prefsEditor.putInt("lvbPage", config.getLvbPage());
        prefsEditor.putString("arenaStart", config.getArenaStart());
        prefsEditor.putString("arenaEnd", config.getArenaEnd());
        prefsEditor.putInt("userId", config.getUserId());
        prefsEditor.putString("userNick", config.getUserNick());
        prefsEditor.putString("userHeadImg", config.getUserHeadImg());
        prefsEditor.putInt("visitor", config.getVisitor());

        // closeTime and pushTimes are kept in memory only and are not written to preferences.
        closeTime = config.getCloseTime();
        pushTimes = config.getPushTimes();

        // apply writes asynchronously, and all the puts above land together.
        prefsEditor.apply();
    }

    /**
     * 是否游客登录
     */
    public final int getVisitor() {
        // Reads 0 until a config has been saved.
        return readInt("visitor");
    }

    public final String getPlatform() {
        return this.platform;
    }

    /**
     * 获取AppKey
     */
    public final String getAppKey() {
        return appKey;
    }

    /**
     * 返回加密ID
     */
    public final String getEncryptId() {
        return readString("id");
    }

    /**
     * 返回检测配置
     */
    public final int getUserDetectionSwitch() {
        return readInt("UserDetectionSwitch");
    }

    /**
     * 返回加密KEY
     */
    public final String getEncryptKey() {
        return readString("value");
    }

    /**
     * 获取版本验证
     */
    public final int getVersionVerify() {
        return readInt("versionVerify");
    }

    /**
     * 获取build版本号
     */
    public final int getVersionBuild() {
        return readInt("versionBuild");
    }

    /**
     * 获取直播广场默认显示页面
     */
    public final int getSquarePage() {
        return readInt("squarePage");
    }

    public final int getLvbPage() {
        return readInt("lvbPage");
    }

    public final int getRoomType() {
        return roomType;
    }

    public final void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * 获取facebook
     */
    public final int getFacebook() {
        return readInt("facebook");
    }

    /**
     * 联系我们
     */
    public final String getContactUs() {
        return readString("contactUs");
    }

    public final int getCacheMode() {
        return this.cacheMode;
    }

    public final String getRoomTitle() {
        return this.roomTitle;
    }

    public final int getSessionCount() {
        return this.sessionCount;
    }

    public final void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public final void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public final int getHomePage() {
        return readInt("homePage");
    }

    public final void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final int getIsHideLive() {
        return readInt("isHideLive");
    }

    public final int getTabIndex() {
        return tabIndex;
    }

    public final void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final int getMaxCount() {
        return this.maxCount;
    }

    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public final long getLastSyncTime() {
        return lastSyncTime;
    }

    public final void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public final String getWebUrl() {
        return readString("webUrl");
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final int getBrivetorIsHide() {
        return readInt("brivetorIsHide");
    }

    public final String getArenaStart() {
        return readString("arenaStart");
    }

    public final String getArenaEnd() {
        return readString("arenaEnd");
    }

    public final int getUserId() {
        return readInt("userId");
    }

    public final String getUserNick() {
        return readString("userNick");
    }

    public final String getUserHeadImg() {
        return readString("userHeadImg");
    }

    /**
     * A missing key reads as "", so an unsaved config gives empty strings.
     */
    private String readString(String key) {
        if (prefs == null) {
            return "";
        } else {
            return prefs.getString(key, "");
        }
    }

    /**
     * A missing key reads as 0, so an unsaved config reports every switch and id as 0.
     */
    private int readInt(String key) {
        if (prefs == null) {
            return 0;
        } else {
            return prefs.getInt(key, 0);
        }
    }
}
