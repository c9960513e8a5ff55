/*
 * Carries only the error text of a message result. fastjson sets it through the setter, and it
 * stays null when the key is absent.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * The result part of an EMQ message, read by fastjson with it.
 */
public class ResultMsg implements Serializable {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
