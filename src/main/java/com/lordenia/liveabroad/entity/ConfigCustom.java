/*
 * Holds the app-wide configuration sent by the server: encryption id and key, service URLs,
 * version flags, feature and payment switches, the system account and push rules. The JSON
 * constructor reads the required nested objects key, url, version, systemAccount and rule in that
 * order, with the top-level switches in between, and stops at the first failure. Fields such as
 * the screen values, pushDeviceToken and the two prices are never read from JSON and change only
 * through their setters.
 */
package com.lordenia.liveabroad.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ConfigCustom implements Serializable {
    // 用这个标识ID来区分不同类的InvalidClassException
    private static final long serialVersionUID = 1L;
    /**
     * Fixed initial id and key, set only by these initializers and read through getEncryptIdInit
     * and getEncryptKeyInit. They are kept apart from encryptId and encryptKey, which come from
     * the key object.
     */
    private String encryptIdInit = "1";
    private String encryptKeyInit = "ENCRYPT_KEY_PLACEHOLDER";
    private String encryptId;
    private String encryptKey;
    /**
     * Read from the url object, with socketCallurl taken from its emqUrl key; appUrl is not read
     * from JSON at all.
     */
    private String webUrl;
    private String resUrl;
    private String socketCallurl;
    private String appUrl;
    private String arenaStart;
    private String arenaEnd;
    /** Host levels the PK link and the arena need (shown in the "no permission" toasts). */
    private int linkMicLevel;
    private int arenaRequirement;
    /**
     * secretPhotoPrice and dynCommitPrice are never parsed; they stay 0 unless a setter changes
     * them.
     */
    private int secretPhotoPrice;
    /**
     * None of these are read from JSON: screenSex and screenSex_dyn start at -1, screenAge_min and
     * screenAge_Max at 0 and 80, screenDitance at 100, ScreenNation empty and screenTime 0, and
     * only the setters change them.
     */
    private int screenSex = -1;
    private int screenSex_dyn= -1;
    private int dynCommitPrice;
    private int screenAge_min = 0;
    private int screenAge_Max = 80;
    private int screenAge_AreaId = 0;
    private int screenAge_AareaLevel = 0;
    private int screenDitance = 100;
    private String ScreenNation = "";
    private long screenTime = 0;
    private int screenTimeIndex = 0;
    private int UserDetectionSwitch;
    private int versionVerify;
    private int versionBuild;
    private int facebook;
    /**
     * Null until setPushDeviceToken is called; the constructor never sets it.
     */
    private String pushDeviceToken = null;
    private int homePage;
    private int brivetorIsHide = 0;
    private int closeTime;
    private int visitor;
    /** 1: the Chinese login page signs in with account + password instead of phone + SMS code. */
    private int loginMode;
    /** Purchase switches: payMode 1 keeps Google builds on the plain gold/VIP screens; restrictMode 1
     * offers Google Play only; brivetorSwitch 1 adds Brivetor to the pay ways. */
    private int payMode;
    private int restrictMode;
    private int brivetorSwitch;
    /**
     * Parsed by fastjson from the string value of rule.pushTimes into PushTime objects; stays null
     * if parsing never reaches the rule object.
     */
    private List<PushTime> pushTimes;
    private String contactUs = "";
    private int isHideLive = 0;
    private int squarePage = 0;
    private int lvbPage = 0;
    /**
     * Identity of the system account, read from the systemAccount object and exposed only through
     * getters.
     */
    private int userId;
    private String userNick;
    private String userHeadImg;


    /**
     * Each getJSONObject call throws when its key is missing or is not an object, while the opt
     * calls fall back to their defaults. Because one catch wraps everything, fields are filled in
     * order only up to the first failure.
     */
    public ConfigCustom(JSONObject json){
        try {
            //加密参数
            JSONObject key = json.getJSONObject("key");
            encryptId = key.optString("id","");
            encryptKey = key.optString("value","");

            JSONObject url = json.getJSONObject("url");
            webUrl = url.optString("webUrl");//H5
            resUrl = url.optString("resUrl");//资源
            socketCallurl = url.optString("emqUrl");//长连接
            // appUrl is fixed here, whatever the response contains.
            String strUrl = "https://app.example";
            appUrl = strUrl;//android下载
            JSONObject version = json.getJSONObject("version");
            versionVerify = version.optInt("versionVerify",0);
            versionBuild = version.optInt("versionBuild",0);
            // Top-level switches; the second argument is used when the key is absent or not a
            // number, e.g. homePage and visitor default to 1.
            facebook = json.optInt("facebook",0);
            homePage = json.optInt("homePage",1);
            brivetorIsHide = json.optInt("brivetorIsHide",0);
            UserDetectionSwitch = json.optInt("UserDetectionSwitch",0);
            isHideLive = json.optInt("isHideLive",0);
            contactUs = json.optString("contactUs","");
            squarePage = json.optInt("squarePage",0);
            lvbPage = json.optInt("lvbPage",0);
            arenaStart = json.optString("arenaStart","");
            arenaEnd = json.optString("arenaEnd","");
            linkMicLevel = json.optInt("linkMicLevel",0);
            arenaRequirement = json.optInt("arenaRequirement",0);
            visitor = json.optInt("visitor",1);//是否访客登陆
            loginMode = json.optInt("loginMode",0);
            payMode = json.optInt("payMode",0);
            restrictMode = json.optInt("restrictMode",0);
            brivetorSwitch = json.optInt("brivetorSwitch",0);
            // systemAccount and rule come last, so a missing systemAccount leaves the account
            // fields, pushTimes and closeTime unset while every switch above is already filled.
            JSONObject user = json.getJSONObject("systemAccount");
            userId = user.optInt("userId");//系统账号ID
            userNick = user.optString("userNick");//系统账号昵称
            userHeadImg = user.optString("userHeadImg");//系统账号头像
            JSONObject rule = json.getJSONObject("rule");
            pushTimes = JSON.parseArray(rule.optString("pushTimes"),PushTime.class);//安卓云推送时间
            closeTime = rule.optInt("closeTime");//安卓闭图策略时间 秒
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getVisitor() {
        return visitor;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public int getPayMode() {
        return payMode;
    }

    public int getRestrictMode() {
        return restrictMode;
    }

    public int getBrivetorSwitch() {
        return brivetorSwitch;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public List<PushTime> getPushTimes() {
        return pushTimes;
    }

    public String getEncryptIdInit() {
        return encryptIdInit;
    }

    public String getEncryptKeyInit() {
        return encryptKeyInit;
    }

    /**
     * Leaves every field at its initializer or Java default: encryptId, the URLs and pushTimes are
     * null, and homePage and visitor are 0.
     */
    public ConfigCustom(){}

    public int getUserDetectionSwitch() {
        return UserDetectionSwitch;
    }

    public void setUserDetectionSwitch(int userDetectionSwitch) {
        UserDetectionSwitch = userDetectionSwitch;
    }

    public String getEncryptId() {
        return encryptId;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public int getVersionVerify() {
        return versionVerify;
    }

    public int getVersionBuild() {
        return versionBuild;
    }

    public int getSquarePage() {
        return squarePage;
    }

    public void setSquarePage(int squarePage) {
        this.squarePage = squarePage;
    }

    public int getLvbPage() {
        return lvbPage;
    }

    public void setLvbPage(int lvbPage) {
        this.lvbPage = lvbPage;
    }

    public int getDynCommitPrice() {
        return dynCommitPrice;
    }

    public int getScreenSex_dyn() {
        return screenSex_dyn;
    }

    public void setScreenSex_dyn(int screenSex_dyn) {
        this.screenSex_dyn = screenSex_dyn;
    }

    public int getFacebook() {
        return facebook;
    }

    public void setFacebook(int facebook) {
        this.facebook = facebook;
    }

    public void setDynCommitPrice(int dynCommitPrice) {
        this.dynCommitPrice = dynCommitPrice;
    }

    public String getContactUs() {
        return contactUs;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public int getSecretPhotoPrice() {
        return secretPhotoPrice;
    }

    public void setSecretPhotoPrice(int secretPhotoPrice) {
        this.secretPhotoPrice = secretPhotoPrice;
    }

    public int getScreenSex() {
        return screenSex;
    }

    public String getScreenNation() {
        return ScreenNation;
    }

    public int getScreenTimeIndex() {
        return screenTimeIndex;
    }

    public void setScreenTimeIndex(int screenTimeIndex) {
        this.screenTimeIndex = screenTimeIndex;
    }

    public void setScreenNation(String screenNation) {
        ScreenNation = screenNation;
    }

    public int getHomePage() {
        return homePage;
    }

    public void setHomePage(int homePage) {
        this.homePage = homePage;
    }

    public void setScreenSex(int screenSex) {
        this.screenSex = screenSex;
    }

    public int getScreenAge_min() {
        return screenAge_min;
    }

    public void setScreenAge_min(int screenAge_min) {
        this.screenAge_min = screenAge_min;
    }

    public int getScreenAge_Max() {
        return screenAge_Max;
    }

    public void setScreenAge_Max(int screenAge_Max) {
        this.screenAge_Max = screenAge_Max;
    }

    public int getIsHideLive() {
        return isHideLive;
    }

    public void setIsHideLive(int isHideLive) {
        this.isHideLive = isHideLive;
    }

    public int getScreenAge_AreaId() {
        return screenAge_AreaId;
    }

    public void setScreenAge_AreaId(int screenAge_AreaId) {
        this.screenAge_AreaId = screenAge_AreaId;
    }

    public int getScreenAge_AareaLevel() {
        return screenAge_AareaLevel;
    }

    public void setScreenAge_AareaLevel(int screenAge_AareaLevel) {
        this.screenAge_AareaLevel = screenAge_AareaLevel;
    }

    public int getScreenDitance() {
        return screenDitance;
    }

    public void setScreenDitance(int screenDitance) {
        this.screenDitance = screenDitance;
    }

    public long getScreenTime() {
        return screenTime;
    }

    public void setScreenTime(long screenTime) {
        this.screenTime = screenTime;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getSocketCallurl() {
        return socketCallurl;
    }

    public String getPushDeviceToken() {
        return pushDeviceToken;
    }

    public void setPushDeviceToken(String pushDeviceToken) {
        this.pushDeviceToken = pushDeviceToken;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public int getBrivetorIsHide() {
        return brivetorIsHide;
    }

    public String getArenaStart() {
        return arenaStart;
    }

    public String getArenaEnd() {
        return arenaEnd;
    }

    public void init(){}

    public int getLinkMicLevel() {
        return linkMicLevel;
    }

    public int getArenaRequirement() {
        return arenaRequirement;
    }
}
