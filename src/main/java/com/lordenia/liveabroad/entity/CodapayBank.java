/*
 * Describes one selectable bank for a payment flow: bank and country ids, a pay channel number, an
 * image string and a display name. The class only stores values through getters and setters, with
 * no parsing or checks, so unset ids read as 0 and strings as null.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

public class CodapayBank implements Serializable {

    private int bankId;
    private int countryId;
    private int payChannel;
    private String bankImg;
    private String bankName;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getBankImg() {
        return bankImg;
    }

    public void setBankImg(String bankImg) {
        this.bankImg = bankImg;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
