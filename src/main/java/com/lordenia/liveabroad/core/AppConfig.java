/*
 * Keeps app-wide configuration in one process-wide object with two kinds of storage. Server
 * settings passed to saveConfig, or to setConfig, which forwards to it, go into the private
 * SharedPreferences file "config_custom", and their getters read them back on every call through
 * readInt or readString, which give 0 or an empty string for keys never written. Session values
 * and the local search filters sit in plain fields and are lost when the process ends. Many
 * getters forward to another getter, so several names read one key or field, and getUserType and
 * getVipState come from UserPrefs instead.
 */
package com.lordenia.liveabroad.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.ApiConstants;
import com.lordenia.liveabroad.entity.ConfigCustom;
import com.lordenia.liveabroad.entity.PushTime;

import java.util.List;

/**
* App 配置信息
*/
public class AppConfig {
    /**
     * Built lazily by getInstance; every caller in the process then shares this one object and its
     * in-memory fields.
     */
    private static AppConfig instance = null;
    /**
     * Read again on every getter call through readInt and readString instead of being copied into
     * fields, so a value saveConfig stores is seen by the next read.
     */
    private SharedPreferences prefs;
    /**
     * A single editor reused for every save: its puts stay pending until the apply at the end of
     * saveConfig writes them together.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * 服务地址
     */
    private static final String baseUrl = "https://app.example";
    /**
     * These fields are never written to preferences, so they start from these values each time the
     * process starts and keep only what their setters give them for the life of the process.
     */
    private String platform = "1";
    private String appKey = "YOUR_APP_KEY";
    private int cacheMode = -1;
    private int roomType = -1;
    private int maxCount = 100;
    private String roomTitle = "";
    private int sessionCount = 0;
    /**
     * Written by setToken and read by both getToken and getDeviceToken, so the two getters always
     * agree; null until set.
     */
    private String token = null;

    /**
     * Copied from the configuration in saveConfig but kept only in memory, so after a restart they
     * stay 0 and null until the next save.
     */
    private int closeTime;
    private List<PushTime> pushTimes = null;

    /**
     * Holds the built-in handshake key pair (ConfigCustom's encryptIdInit / encryptKeyInit).
     */
    private static final ConfigCustom HANDSHAKE_DEFAULTS = new ConfigCustom();

    /**
     * Filter state shared with the alias methods above: the page-index pair uses minAge, the
     * page-size pair maxAge, the tab pair areaId, the retry pair areaLevel and the sync-time pair
     * timeLimit, so a value written under either name is read under both.
     */
    private int screenSex = -1;
    private int nearbySex = -1;
    private int minAge = 0;
    private int maxAge = 80;
    private int areaId = 0;
    private int areaLevel = 0;
    private String area = "";
    private int timeType = 0;
    private long timeLimit = 0;
    private int maxDistance = 100;

    @SuppressLint("CommitPrefEdits")
    private AppConfig() {
        // Private mode keeps the "config_custom" file readable only by this app;
        // AppStatus.getInstance() must already return its context when the first getInstance call
        // runs.
        prefs = AppStatus.getInstance().getSharedPreferences("config_custom", Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * 获取实例
     */
    public static AppConfig getInstance() {
        // Double-checked locking: the outer test skips the lock once the object exists, and the
        // inner test stops two threads that both saw null from each building one.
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
        // Key names do not always follow the getter names: the encrypt id is stored under "id",
        // the encrypt key under "value" and the socket call URL under "emqUrl". Passing a null
        // string to putString removes that key, so a missing string in the configuration makes its
        // getter return an empty string afterwards.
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
        prefsEditor.putInt("linkMicLevel", config.getLinkMicLevel());
        prefsEditor.putInt("arenaRequirement", config.getArenaRequirement());
        prefsEditor.putInt("userId", config.getUserId());
        prefsEditor.putString("userNick", config.getUserNick());
        prefsEditor.putString("userHeadImg", config.getUserHeadImg());
        prefsEditor.putInt("visitor", config.getVisitor());
        prefsEditor.putInt("loginMode", config.getLoginMode());
        prefsEditor.putInt("payMode", config.getPayMode());
        prefsEditor.putInt("restrictMode", config.getRestrictMode());
        prefsEditor.putInt("brivetorSwitch", config.getBrivetorSwitch());

        closeTime = config.getCloseTime();
        pushTimes = config.getPushTimes();

        // apply changes the in-memory preferences at once and writes the file in the background,
        // so getters called right after this already see the new values, while a failed disk write
        // is not reported to the caller.
        prefsEditor.apply();
    }

    /**
     * 是否游客登录
     */
    public final int getVisitor() {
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

    /** The filter's lowest age (the recommend list reads the age range under these names). */
    public final int getPageIndex() {
        return getMinAge();
    }

    public final void setPageIndex(int pageIndex) {
        setMinAge(pageIndex);
    }

    /** The filter's highest age. */
    public final int getPageSize() {
        return getMaxAge();
    }

    public final void setPageSize(int pageSize) {
        setMaxAge(pageSize);
    }

    public final int getIsHideLive() {
        return readInt("isHideLive");
    }

    /** The filter's area id (the recommend list reads the area under these names). */
    public final int getTabIndex() {
        return getAreaId();
    }

    public final void setTabIndex(int tabIndex) {
        setAreaId(tabIndex);
    }

    /** The filter's area level. */
    public final int getRetryCount() {
        return getAreaLevel();
    }

    public final void setRetryCount(int retryCount) {
        setAreaLevel(retryCount);
    }

    public final int getMaxCount() {
        return this.maxCount;
    }

    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** The filter's "last login within" span (the recommend list reads it under this name). */
    public final long getLastSyncTime() {
        return getLastLoginTime();
    }

    public final void setLastSyncTime(long lastSyncTime) {
        setTimeLimit(lastSyncTime);
    }

    public final String getWebUrl() {
        return readString("webUrl");
    }

    /**
     * The system property "liveabroad.server" (e.g. http://127.0.0.1:8080), read on every call, points
     * the app at another server (the server replacement); without it the built-in address stays.
     */
    public static String getBaseUrl() {
        // Any non-null override replaces the built-in address as given, with no format check; only
        // null keeps baseUrl.
        String server = ApiConstants.serverOverride();
        return server == null ? baseUrl : server;
    }

    /**
     * The web pages (protocol, about, levels) live on the API server.
     */
    public final String getServerUrl() {
        // Forwards to the static getBaseUrl, so the web pages follow the same server override.
        return getBaseUrl();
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
     * Stores the configuration the handshake (command 1000) returned.
     */
    public final void setConfig(ConfigCustom config) {
        saveConfig(config);
    }

    /**
     * Handshake key id and secret: the built-in pair ConfigCustom carries, used only by command 1000.
     */
    public final String getHandshakeKey() {
        // HANDSHAKE_DEFAULTS is a ConfigCustom built once and never saved or changed here, so this
        // pair never comes from the preferences, unlike the session pair below.
        return HANDSHAKE_DEFAULTS.getEncryptIdInit();
    }

    public final String getHandshakeSecret() {
        return HANDSHAKE_DEFAULTS.getEncryptKeyInit();
    }

    /**
     * Session key id and secret: the pair the handshake reply gave (its "key" block), saved by
     * saveConfig; empty until a handshake has succeeded.
     */
    public final String getSessionKey() {
        return getEncryptId();
    }

    public final String getSessionSecret() {
        return getEncryptKey();
    }

    /**
     * The latest version code the server announced (handshake "version.versionBuild").
     */
    public final int getLatestVersionCode() {
        return getVersionBuild();
    }

    /**
     * 1 turns on the device fingerprint SDK (handshake "UserDetectionSwitch").
     */
    public final int getFingerprintSwitch() {
        return getUserDetectionSwitch();
    }

    /**
     * The system (customer service) account from the handshake's "systemAccount" block.
     */
    public final int getServiceUserId() {
        return getUserId();
    }

    public final String getServiceNickName() {
        return getUserNick();
    }

    public final String getServiceAvatar() {
        return getUserHeadImg();
    }

    /**
     * getNick and getHeadImg read the same "userNick" and "userHeadImg" keys as the service
     * account getters above, so all of them return the same saved values.
     */
    public final String getNick() {
        return getUserNick();
    }

    public final String getHeadImg() {
        return getUserHeadImg();
    }

    /**
     * Returns the stored "contactUs" string, the same value getContactUs reads.
     */
    public final String getServiceQq() {
        return getContactUs();
    }

    /**
     * The push device token (set by the push registration).
     */
    public final String getDeviceToken() {
        return getToken();
    }

    /** The signed-in user's type (user group), which UserPrefs keeps. */
    public final int getUserType() {
        return UserPrefs.getInstance().getUserType();
    }

    /** The handshake's isHideLive: 1 leaves the Live tab out of the main screen. */
    public final int getHomeFlag() {
        return getIsHideLive();
    }

    /**
     * Server switches the configuration may carry. Each reads 0 until a saved configuration holds it,
     * which leaves every paywall and review switch at its closed default.
     */
    public final int getDefaultTab() {
        return readInt("defaultTab");
    }

    /**
     * Of this group of switches, loginMode, payMode, restrictMode, brivetorSwitch, linkMicLevel
     * and arenaRequirement are written by saveConfig; the other keys are read here but not written
     * in this class.
     */
    public final int getLoginMode() {
        return readInt("loginMode");
    }

    public final int getChatHidden() {
        return readInt("chatHidden");
    }

    public final int getAuditStatus() {
        return readInt("auditStatus");
    }

    public final int getAuditMode() {
        return readInt("auditMode");
    }

    public final int getStatus() {
        return readInt("status");
    }

    public final int getLockFlag() {
        return readInt("lockFlag");
    }

    /** The signed-in user's VIP state, which UserPrefs keeps (1 = VIP). */
    public final int getVipState() {
        return UserPrefs.getInstance().getVipState();
    }

    public final int getAccountType() {
        return readInt("accountType");
    }

    public final int getPayMode() {
        return readInt("payMode");
    }

    public final int getChargeStatus() {
        return readInt("chargeStatus");
    }

    public final int getLinkMicLevel() {
        return readInt("linkMicLevel");
    }

    public final int getMessageSwitch() {
        return readInt("messageSwitch");
    }

    public final int getFilterMode() {
        return readInt("filterMode");
    }

    public final int getVisitPermission() {
        return readInt("visitPermission");
    }

    public final int getAuthSwitch() {
        return readInt("authSwitch");
    }

    public final int getRestrictMode() {
        return readInt("restrictMode");
    }

    public final int getBrivetorSwitch() {
        return readInt("brivetorSwitch");
    }

    public final int getArenaRequirement() {
        return readInt("arenaRequirement");
    }

    /**
     * Local search filters (ScreenActivity), kept in memory with ConfigCustom's filter defaults:
     * any sex (-1), age 0 to 80, distance 100, every area, any login time.
     */
    public final int getSex() {
        return screenSex;
    }

    /**
     * Same field as getSex, so both return the screen filter's sex.
     */
    public final int getScreenSex() {
        return screenSex;
    }

    public final void setScreenSex(int screenSex) {
        this.screenSex = screenSex;
    }

    /**
     * A sex filter separate from screenSex; changing one leaves the other as it was.
     */
    public final int getNearbySex() {
        return nearbySex;
    }

    public final void setNearbySex(int nearbySex) {
        this.nearbySex = nearbySex;
    }

    public final int getMinAge() {
        return minAge;
    }

    public final void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public final int getMaxAge() {
        return maxAge;
    }

    public final void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public final int getAreaId() {
        return areaId;
    }

    public final void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public final int getAreaLevel() {
        return areaLevel;
    }

    public final void setAreaLevel(int areaLevel) {
        this.areaLevel = areaLevel;
    }

    public final String getArea() {
        return area;
    }

    public final void setArea(String area) {
        this.area = area;
    }

    public final int getTimeType() {
        return timeType;
    }

    public final void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    /**
     * The chosen "last login within" span in seconds (0 = any).
     */
    public final long getLastLoginTime() {
        return timeLimit;
    }

    public final void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public final int getMaxDistance() {
        return maxDistance;
    }

    /**
     * Returns maxDistance, the same value getMaxDistance gives.
     */
    public final int getDistance() {
        return maxDistance;
    }

    public final void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    /**
     * Falls back to an empty string both when prefs is null and when the key was never written, so
     * callers get "" rather than null for a missing value.
     */
    private String readString(String key) {
        if (prefs == null) {
            return "";
        } else {
            return prefs.getString(key, "");
        }
    }

    /**
     * Falls back to 0 when prefs is null or the key is absent; a key stored with a non-int type
     * would make getInt throw ClassCastException.
     */
    private int readInt(String key) {
        if (prefs == null) {
            return 0;
        } else {
            return prefs.getInt(key, 0);
        }
    }
}
