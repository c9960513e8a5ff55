/*
 * Parses an account's verification and withdrawal status from a JSON object. Three fields are
 * always read, while the identity and account details are read only when the object reports isReal
 * as 1. Fields that are not read keep their initializer defaults, so status stays -1 when the
 * detail block was skipped.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 描述：账号状态
 */


public class RechargeStatuBean implements Serializable {
    /**
     * On a parsed object, optInt gives 0 for a missing key, so -1 appears only when the detail
     * block is skipped or when the JSON itself holds -1.
     */
    private int status = -1;
    private String name = "";
    private String idNo = "";
    private String accountNo = "";
    private int idNoType = 0;
    private int accountNoType = 0;
    private String remark = "";
    private int isReal;
    private int withdrawLimit;
    private int isUnionAuthor;//是否是工会主播

    /**
     * 只有 isReal == 1 时才读取认证详情
     *
     * @param jsonObject
     */
    public RechargeStatuBean(JSONObject jsonObject) {
        this.isReal = jsonObject.optInt("isReal");
        this.withdrawLimit = jsonObject.optInt("withdrawLimit");
        this.isUnionAuthor = jsonObject.optInt("isUnionAuthor", 0);
        // For example, {"isReal":0,"status":2,"name":"x"} leaves status at -1 and name at "".
        // {"isReal":1} sets status to 0 and every detail string to "", because optString falls
        // back to an empty string.
        if (isReal == 1) {
            this.status = jsonObject.optInt("status");
            this.idNoType = jsonObject.optInt("idNoType");
            this.accountNoType = jsonObject.optInt("accountNoType");
            this.name = jsonObject.optString("name");
            this.idNo = jsonObject.optString("idNo");
            this.accountNo = jsonObject.optString("accountNo");
            this.remark = jsonObject.optString("remark");
        }
    }

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public int getIsUnionAuthor() {
        return isUnionAuthor;
    }

    public void setIsUnionAuthor(int isUnionAuthor) {
        this.isUnionAuthor = isUnionAuthor;
    }

    public int getWithdrawLimit() {
        return withdrawLimit;
    }

    public void setWithdrawLimit(int withdrawLimit) {
        this.withdrawLimit = withdrawLimit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public int getIdNoType() {
        return idNoType;
    }

    public void setIdNoType(int idNoType) {
        this.idNoType = idNoType;
    }

    public int getAccountNoType() {
        return accountNoType;
    }

    public void setAccountNoType(int accountNoType) {
        this.accountNoType = accountNoType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
