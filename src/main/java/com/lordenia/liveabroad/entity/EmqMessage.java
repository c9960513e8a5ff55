/*
 * Carries one message as a fastjson bean. The command and the second short field travel under the
 * wire keys _c and _d, bound by @JSONField on both the fields and their accessors, while every
 * other field maps by its getter and setter names.
 */
package com.lordenia.liveabroad.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * No constructor is declared, so an instance starts with every int at 0 and resultMsg at null
 * until fastjson or a caller sets them.
 */
public class EmqMessage {

    /**
     * The Java name cmd differs from the wire key, so get_c and set_c carry the same annotation to
     * keep fastjson reading and writing _c rather than a name derived from the accessor.
     */
    @JSONField(name = "_c")
    private int cmd;

    /**
     * The field and its accessors share the name _d, and the annotations pin the wire key to
     * exactly that.
     */
    @JSONField(name = "_d")
    private int _d;
    private ResultMsg resultMsg;
    private int resultCode;
    private int userDiamond;
    private int userGold;
    private int income;//直播间收入
    private int im_custom_type;//系统消息基本类型
    private int chatId;//推流id
    private int otherUserId;//另一个用户id


    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ResultMsg getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(ResultMsg resultMsg) {
        this.resultMsg = resultMsg;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getUserDiamond() {
        return userDiamond;
    }

    public void setUserDiamond(int userDiamond) {
        this.userDiamond = userDiamond;
    }

    public int getUserGold() {
        return userGold;
    }

    public void setUserGold(int userGold) {
        this.userGold = userGold;
    }

    public int getIm_custom_type() {
        return im_custom_type;
    }

    public void setIm_custom_type(int im_custom_type) {
        this.im_custom_type = im_custom_type;
    }

    @JSONField(name = "_c")
    public int get_c() {
        return cmd;
    }

    @JSONField(name = "_c")
    public void set_c(int cmd) {
        this.cmd = cmd;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    @JSONField(name = "_d")

    public int get_d() {
        return _d;
    }

    @JSONField(name = "_d")

    public void set_d(int _d) {
        this._d = _d;
    }
}
