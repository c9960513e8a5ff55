/*
 * Mutable set of payment choices that the payment screens fill through setters and then read as a
 * whole. Every field starts at 0 or null, so a reader must not assume that any setter ran.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * Parameters of a Codapay or card payment collected by the payment screens.
 */
public class PayParam implements Serializable {
    private int type;
    private int codaType;
    private int bankId;
    private String sessionId;
    private String sourceId;
    /**
     * Contact details are held by reference, so changing the CodapayExtra after setCe also changes
     * what getCe returns.
     */
    private CodapayExtra ce;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCodaType() {
        return codaType;
    }

    public void setCodaType(int codaType) {
        this.codaType = codaType;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public CodapayExtra getCe() {
        return ce;
    }

    public void setCe(CodapayExtra ce) {
        this.ce = ce;
    }

}
