/*
 * Describes one payment option as plain fields set through setters. With only Java's default
 * constructor, every int starts at 0 and every String at null. It implements Serializable and
 * holds only ints and Strings, so a whole instance can go through Java serialization.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

public class Payway implements Serializable {
    /**
     * An int kept apart from payImg, which is a String.
     */
    private int icon;

    private int payClassifyId;
    private int payType;
    /**
     * The isNeed fields and isCodaPay are stored as ints rather than booleans, and nothing here
     * restricts them to 0 or 1.
     */
    private int isNeedMsisdn;
    private int isNeedEmail;
    private int isNeedName;
    private int isNeedDocument;
    private int isCodaPay;
    private String payImg;
    private String name;
    /**
     * payId, payClassifyId and payType are independent ints, and no check ties them together.
     */
    private int payId;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getPayClassifyId() {
        return payClassifyId;
    }

    public void setPayClassifyId(int payClassifyId) {
        this.payClassifyId = payClassifyId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getIsNeedMsisdn() {
        return isNeedMsisdn;
    }

    public void setIsNeedMsisdn(int isNeedMsisdn) {
        this.isNeedMsisdn = isNeedMsisdn;
    }

    public int getIsNeedEmail() {
        return isNeedEmail;
    }

    public void setIsNeedEmail(int isNeedEmail) {
        this.isNeedEmail = isNeedEmail;
    }

    public int getIsNeedName() {
        return isNeedName;
    }

    public void setIsNeedName(int isNeedName) {
        this.isNeedName = isNeedName;
    }

    public int getIsNeedDocument() {
        return isNeedDocument;
    }

    public void setIsNeedDocument(int isNeedDocument) {
        this.isNeedDocument = isNeedDocument;
    }

    public int getIsCodaPay() {
        return isCodaPay;
    }

    public void setIsCodaPay(int isCodaPay) {
        this.isCodaPay = isCodaPay;
    }

    public String getPayImg() {
        return payImg;
    }

    public void setPayImg(String payImg) {
        this.payImg = payImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }
}
