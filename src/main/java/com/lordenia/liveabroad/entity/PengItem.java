/*
 * Holds one video entry together with its owner's details and the owner's video and voice prices.
 * The entry is either parsed from a JSON object or filled through setters after the empty
 * constructor. Parsing takes the prices from a nested "userSet" object and everything else from
 * the top level, and it passes the nickname through a helper before storing it.
 */
package com.lordenia.liveabroad.entity;

import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

import java.io.Serializable;

import org.json.JSONObject;

public class PengItem implements Serializable {
    private int videoId;//视频的id
    private int userId;//用户的id
    private String url;//播放地址
    private String coverUrl;//封面地址
    private String userNick;//昵称
    private int isOnline;//是否在线
    private int isAuth;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    private String headImg;//头像
    private int isWatch;
    /**
     * The JSON constructor never reads it, so it stays 0 unless setLockTime is called.
     */
    private int lockTime;

    //用户设置的价格

    private int videoPrice;
    private int voicePrice;

    public PengItem(JSONObject jsonObject) {
        // The input must carry a "userSet" object, because both prices are read from it without a
        // null check; if the key is absent, userSet is null and the next line throws
        // NullPointerException.
        JSONObject userSet = jsonObject.optJSONObject("userSet");
        videoPrice = userSet.optInt("videoPrice");
        voicePrice = userSet.optInt("voicePrice");
        // A missing top-level number becomes 0 through optInt and a missing string becomes ""
        // through optString, so absent top-level keys never throw.
        userId = jsonObject.optInt("userId");
        videoId = jsonObject.optInt("videoId");
        isOnline = jsonObject.optInt("isOnline");
        isAuth = jsonObject.optInt("isAuth");
        isWatch = jsonObject.optInt("isWatch");
        url = jsonObject.optString("url");
        coverUrl = jsonObject.optString("coverUrl");
        // The nick goes through ChecksumTable.ellipsize with a limit of 6 before it is stored, so
        // getUserNick returns that result and not the raw JSON value.
        userNick = ChecksumTable.ellipsize(jsonObject.optString("nick"), 6);
        headImg = jsonObject.optString("headImg");
    }

    public PengItem() {
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getIsWatch() {
        return isWatch;
    }

    public void setIsWatch(int isWatch) {
        this.isWatch = isWatch;
    }

    public int getLockTime() {
        return lockTime;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    public int getVoicePrice() {
        return voicePrice;
    }

    public void setVoicePrice(int voicePrice) {
        this.voicePrice = voicePrice;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}
