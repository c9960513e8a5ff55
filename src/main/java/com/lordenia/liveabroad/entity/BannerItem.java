/*
 * Built from one org.json object per banner; missing keys give type 0 and empty strings, and the
 * fields can't be changed afterwards.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One banner of the live list header (command 1014 "bannerList" items).
 */
public class BannerItem implements Serializable {
    /**
     * 0 = no link, 1 = open url in the in-app web view, 2 = open url outside.
     */
    private int type;
    private String title = "";
    private String imgUrl = "";
    private String url = "";

    public BannerItem(JSONObject jsonObject) {
        // Without a type key optInt returns 0, so a banner without a type is treated as having no
        // link.
        type = jsonObject.optInt("type");
        title = jsonObject.optString("title", "");
        imgUrl = jsonObject.optString("imgUrl", "");
        url = jsonObject.optString("url", "");
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
