/*
 * Holds the custom fields of a one-to-one IM message: the sender and receiver nicknames, a pk
 * reply code and a custom type. They are exposed through plain getters and setters, and the class
 * does no parsing of its own.
 */
package com.lordenia.liveabroad.entity;

/**
 * C2C消息
 * 包含自定义信息内容nickfrom 和nickto
 *
 */

public class ImC2CCustom {
    //消息发起者
    private String im_custom_nickfrom;
    //消息接受者
    private String im_custom_nickto;
    //pk返回码
    private int pk_custom_reply;

    //自定义消息类型
    private int im_custom_type;

    /**
     * No constructor sets anything, so both nicknames are null and both codes are 0 until their
     * setters are called.
     */
    public String getIm_custom_nickfrom() {
        return im_custom_nickfrom;
    }

    public void setIm_custom_nickfrom(String im_custom_nickfrom) {
        this.im_custom_nickfrom = im_custom_nickfrom;
    }

    public String getIm_custom_nickto() {
        return im_custom_nickto;
    }

    public void setIm_custom_nickto(String im_custom_nickto) {
        this.im_custom_nickto = im_custom_nickto;
    }

    public int getIm_custom_type() {
        return im_custom_type;
    }

    public void setIm_custom_type(int im_custom_type) {
        this.im_custom_type = im_custom_type;
    }

    public int getPk_custom_reply() {
        return pk_custom_reply;
    }

    public void setPk_custom_reply(int pk_custom_reply) {
        this.pk_custom_reply = pk_custom_reply;
    }
}
