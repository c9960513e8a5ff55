/*
 * Turns one withdrawal record's JSON into a read-only bean of time, amount, remark and state. The
 * amount stays a string, so it reaches the list exactly as the server wrote it.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One withdrawal record (command 7006 list items).
 */
public class RechargeRecordBean implements Serializable {
    /**
     * Copied as sent with optLong, with no unit conversion; a missing key gives 0.
     */
    private long createTime;
    /**
     * Shown as sent, after a plus sign.
     */
    private String amount = "";
    private String remark = "";
    /**
     * 0 to 3: the four record states of the list.
     */
    private int status;

    /**
     * Missing keys give 0 for the time and status and empty strings for the amount and remark, so
     * no getter returns null.
     */
    public RechargeRecordBean(JSONObject jsonObject) {
        createTime = jsonObject.optLong("createTime");
        amount = jsonObject.optString("amount", "");
        remark = jsonObject.optString("remark", "");
        status = jsonObject.optInt("status");
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
