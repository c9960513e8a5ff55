/*
 * Push payload that extends BasePushMessage with what a popup needs: a url with an int and a url
 * parameter, button text, a close time, a popup image, an AnchorVideoLvb, and an arena list with
 * its title and text. Every accessor is plain. getType and setType are overridden only to read and
 * write the type field inherited from the parent, so they add no logic.
 */
package com.lordenia.liveabroad.umeng.entity;

import java.util.List;

public class FloatingPush extends BasePushMessage {
    private String url;
    private int paramId;
    private String paramUrl;
    private String buttonText;
    private int closeTime;
    private AnchorVideoLvb anchorVideoLvb;
    private String popupImg;
    /**
     * Stored by reference: changes to the list passed to the setter show through getArenaPushList.
     * The list stays null until it is set, so callers must check it before iterating.
     */
    private List<ArenaPushBean> arenaPushList;
    private String arenaTitle;
    private String arenaText;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getParamId() {
        return paramId;
    }

    public void setParamId(int paramId) {
        this.paramId = paramId;
    }

    public String getParamUrl() {
        return paramUrl;
    }

    public void setParamUrl(String paramUrl) {
        this.paramUrl = paramUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    /**
     * Reads the inherited type field directly; the override changes nothing about how the value is
     * stored.
     */
    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    public AnchorVideoLvb getAnchorVideoLvb() {
        return anchorVideoLvb;
    }

    public void setAnchorVideoLvb(AnchorVideoLvb anchorVideoLvb) {
        this.anchorVideoLvb = anchorVideoLvb;
    }

    public String getPopupImg() {
        return popupImg;
    }

    public void setPopupImg(String popupImg) {
        this.popupImg = popupImg;
    }

    public List<ArenaPushBean> getArenaPushList() {
        return arenaPushList;
    }

    public void setArenaPushList(List<ArenaPushBean> arenaPushList) {
        this.arenaPushList = arenaPushList;
    }

    public String getArenaTitle() {
        return arenaTitle;
    }

    public void setArenaTitle(String arenaTitle) {
        this.arenaTitle = arenaTitle;
    }

    public String getArenaText() {
        return arenaText;
    }

    public void setArenaText(String arenaText) {
        this.arenaText = arenaText;
    }
}
