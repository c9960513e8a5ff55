/*
 * Holds the order number and PayPal token of an order reply. fastjson fills it through the
 * no-argument constructor and the setters, so a missing key leaves its field null.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * The PayPal part of an order reply ("payInfo"), read by fastjson.
 */
public class PaypalInfo implements Serializable {
    private String orderNo;
    private String paypalToken;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPaypalToken() {
        return paypalToken;
    }

    public void setPaypalToken(String paypalToken) {
        this.paypalToken = paypalToken;
    }

}
