/*
 * Carries the parameters of one call between users as plain fields. These cover the sender's id,
 * nick and head URL, the action and call type, a payer flag and a cost, a record id, an error code
 * and message, an emqUserName and emqPassword pair, and a custom type and text. With no
 * constructor and no parsing, every int starts at 0 and every String at null until a setter runs,
 * and toString renders part of the object for logs.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

public class TRTCParam implements Serializable {

    /**
     * Field names use snake_case and the getters and setters keep it, as in getUserid_from, so
     * renaming a field means renaming its accessors as well.
     */
    private int system_info_type;
    /**
     * An int id, unlike the String author ids in PkLiveData.
     */
    private int userid_from;
    private String nick_from;
    private int trtc_action;
    private String headurl_from;
    /**
     * An int flag rather than a boolean, and nothing here restricts its values.
     */
    private int trtc_ispayer;
    private int errorCode;
    private String errorMsg;
    private int trtc_cost;
    private int recordId; //通话记录id
    private int peng_type;
    private int trtc_callType;
    /**
     * emqUserName and emqPassword are serialized along with the rest of the object, since neither
     * is marked transient.
     */
    private String emqUserName;
    private String emqPassword;
    private int call_custom_type;
    private String call_custom_text;

    public String getCall_custom_text() {
        return call_custom_text;
    }

    public void setCall_custom_text(String call_custom_text) {
        this.call_custom_text = call_custom_text;
    }

    public int getCall_custom_type() {
        return call_custom_type;
    }

    public void setCall_custom_type(int call_custom_type) {
        this.call_custom_type = call_custom_type;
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

    public int getSystem_info_type() {
        return system_info_type;
    }

    public void setSystem_info_type(int system_info_type) {
        this.system_info_type = system_info_type;
    }

    public int getUserid_from() {
        return userid_from;
    }

    public void setUserid_from(int userid_from) {
        this.userid_from = userid_from;
    }

    public String getNick_from() {
        return nick_from;
    }

    public void setNick_from(String nick_from) {
        this.nick_from = nick_from;
    }

    public int getTrtc_action() {
        return trtc_action;
    }

    public void setTrtc_action(int trtc_action) {
        this.trtc_action = trtc_action;
    }

    public String getHeadurl_from() {
        return headurl_from;
    }

    public void setHeadurl_from(String headurl_from) {
        this.headurl_from = headurl_from;
    }

    public int getTrtc_ispayer() {
        return trtc_ispayer;
    }

    public void setTrtc_ispayer(int trtc_ispayer) {
        this.trtc_ispayer = trtc_ispayer;
    }

    public int getTrtc_cost() {
        return trtc_cost;
    }

    public void setTrtc_cost(int trtc_cost) {
        this.trtc_cost = trtc_cost;
    }

    public int getPeng_type() {
        return peng_type;
    }

    public void setPeng_type(int peng_type) {
        this.peng_type = peng_type;
    }

    public int getTrtc_callType() {
        return trtc_callType;
    }

    public void setTrtc_callType(int trtc_callType) {
        this.trtc_callType = trtc_callType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Lists 11 of the 16 fields; recordId, the emq pair and both call_custom fields never
        // appear in the output, so logs built from it will not show them.
        return "TRTCParam{" +
                "system_info_type=" + system_info_type +
                ", userid_from=" + userid_from +
                ", nick_from='" + nick_from + '\'' +
                ", trtc_action=" + trtc_action +
                ", headurl_from='" + headurl_from + '\'' +
                ", trtc_ispayer=" + trtc_ispayer +
                ", trtc_cost=" + trtc_cost +
                ", peng_type=" + peng_type +
                ", trtc_callType=" + trtc_callType +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
