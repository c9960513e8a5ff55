/*
 * Mutable bean whose getters and setters, named after the underscore fields, give fastjson its
 * exact JSON keys, such as im_custom_type and im_custom_nickfrom. Renaming a field or accessor
 * therefore changes the message format and breaks reading messages in the old format. It carries
 * the text or image, client details, and both sides' nick, picture and id.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * The body of a feedback chat message, sent to the service account as a custom IM element in
 * fastjson's JSON (keys = property names) and read back from it.
 */
public class FeedBackContent implements Serializable {
    /**
     * Stays 0 when the sender never set it, and a message read back without the key also gives 0.
     */
    private int im_custom_type;
    /**
     * Null until set; fastjson by default omits null properties when writing, so an unset content
     * leaves no key in the JSON.
     */
    private String content;
    private String image;
    /**
     * appId, platform, version and channel describe the sending client; the ints default to 0 and
     * the strings to null when unset.
     */
    private int appId;
    private int platform;
    private String version;
    private String channel;
    /**
     * The from fields describe the sender and the to fields the receiver, each as a nick, a
     * picture and a numeric id.
     */
    private String im_custom_nickfrom;
    private String im_custom_imagefrom;
    private int im_custom_idfrom;
    private String im_custom_nickto;
    private String im_custom_imageto;
    private int im_custom_idto;

    public int getIm_custom_type() {
        return im_custom_type;
    }

    public void setIm_custom_type(int im_custom_type) {
        this.im_custom_type = im_custom_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getIm_custom_nickfrom() {
        return im_custom_nickfrom;
    }

    public void setIm_custom_nickfrom(String im_custom_nickfrom) {
        this.im_custom_nickfrom = im_custom_nickfrom;
    }

    public String getIm_custom_imagefrom() {
        return im_custom_imagefrom;
    }

    public void setIm_custom_imagefrom(String im_custom_imagefrom) {
        this.im_custom_imagefrom = im_custom_imagefrom;
    }

    public int getIm_custom_idfrom() {
        return im_custom_idfrom;
    }

    public void setIm_custom_idfrom(int im_custom_idfrom) {
        this.im_custom_idfrom = im_custom_idfrom;
    }

    public String getIm_custom_nickto() {
        return im_custom_nickto;
    }

    public void setIm_custom_nickto(String im_custom_nickto) {
        this.im_custom_nickto = im_custom_nickto;
    }

    public String getIm_custom_imageto() {
        return im_custom_imageto;
    }

    public void setIm_custom_imageto(String im_custom_imageto) {
        this.im_custom_imageto = im_custom_imageto;
    }

    public int getIm_custom_idto() {
        return im_custom_idto;
    }

    public void setIm_custom_idto(int im_custom_idto) {
        this.im_custom_idto = im_custom_idto;
    }

}
