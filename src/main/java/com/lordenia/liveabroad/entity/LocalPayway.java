/*
 * Immutable triple with no setters; payIcon holds an int resource id, and nothing here checks that
 * payType is one of the listed channel numbers.
 */
package com.lordenia.liveabroad.entity;

/**
 * One payment channel offered by the pay-way dialog: its channel number (1 WeChat, 2 Alipay,
 * 4 Google, 7 Brivetor, 8 PayPal, 9 Samsung), its label and its icon resource.
 */
public class LocalPayway {
    private int payType;
    private String payName;
    private int payIcon;

    public LocalPayway(int payType, String payName, int payIcon) {
        this.payType = payType;
        this.payName = payName;
        this.payIcon = payIcon;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayName() {
        return payName;
    }

    public int getPayIcon() {
        return payIcon;
    }
}
