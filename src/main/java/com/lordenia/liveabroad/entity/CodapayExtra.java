/*
 * Mutable bean with getter/setter pairs whose fields start null and hold only what the caller set;
 * nothing here checks format or presence.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * Contact data the user types in for a Codapay order.
 */
public class CodapayExtra implements Serializable {
    private String name;
    private String email;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
