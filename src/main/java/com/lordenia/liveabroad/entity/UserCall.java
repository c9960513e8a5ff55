/*
 * Mutable holder for a user's identity, call charge, emq login strings and a record id, filled
 * entirely through setters; only the nick is transformed on the way in.
 */
package com.lordenia.liveabroad.entity;

import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

import java.io.Serializable;

/**
 * No constructor is declared, so the default one leaves int fields at 0 and strings at null until
 * their setters run.
 */
public class UserCall implements Serializable {
    private int  userId ;// 用户ID
    private String userNick ;// 昵称
    private String userImage ;// 头像
    private int userAuth ;// 认证状态
    private int userCharge ;// 费用
    private int userIsPlayer ;// 是否是主播
    private String emqUserName;// emq账户
    private String emqPassword;// emq密码
    private int  recordId ;// 纪录ID

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        // Stores the result of ChecksumTable.ellipsize with 6 rather than the argument itself, so
        // getUserNick returns that result; User's constructor applies the same call to its parsed
        // nick, while User.setNick does not.
        this.userNick = ChecksumTable.ellipsize(userNick,6);
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(int userAuth) {
        this.userAuth = userAuth;
    }

    public int getUserCharge() {
        return userCharge;
    }

    public void setUserCharge(int userCharge) {
        this.userCharge = userCharge;
    }

    public int getUserIsPlayer() {
        return userIsPlayer;
    }

    public void setUserIsPlayer(int userIsPlayer) {
        this.userIsPlayer = userIsPlayer;
    }

    public String getEmqUserName() {
        return emqUserName;
    }

    public void setEmqUserName(String emqUserName) {
        this.emqUserName = emqUserName;
    }

    public String getEmqPassword() {
        return emqPassword;
    }

    public void setEmqPassword(String emqPassword) {
        this.emqPassword = emqPassword;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
