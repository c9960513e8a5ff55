/*
 * Label text with a selected flag and a numeric tag id; the flag is changed through setSelect.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

public class UserInfoLabel implements Serializable {
    /**
     * The false initializer is always replaced, because both constructors assign isSelect from
     * their argument.
     */
    private boolean isSelect = false;
    private String Lebel = "";
    private int tagId;

    public UserInfoLabel(String lebel,boolean isSelect) {
        this.tagId = tagId;
        this.Lebel = lebel;
        this.isSelect = isSelect;
    }
    /**
     * Sets all three fields from its arguments.
     */
    public UserInfoLabel(String lebel,boolean isSelect,int tagId) {
        this.tagId = tagId;
        this.Lebel = lebel;
        this.isSelect = isSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getLebel() {
        return Lebel;
    }

    public void setLebel(String lebel) {
        Lebel = lebel;
    }
}
