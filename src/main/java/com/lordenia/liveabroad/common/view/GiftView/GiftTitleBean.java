/*
 * Turns the reply's titleList array into GiftTitleItem objects in server order. The panel then
 * flips each item's visible and select flags as the user moves between tabs.
 */
package com.lordenia.liveabroad.common.view.GiftView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tabs of the gift panel, read from the gift list reply ("titleList"). Each tab shows the
 * gifts whose gift type equals the tab's type.
 */
public class GiftTitleBean {
    public ArrayList<GiftTitleItem> mTitleList = new ArrayList<>();

    public GiftTitleBean(JSONObject jsonObject) {
        // A missing or non-array titleList leaves mTitleList empty.
        JSONArray titles = jsonObject.optJSONArray("titleList");
        if (titles != null) {
            for (int i = 0; i < titles.length(); i++) {
                // Entries must be JSON objects, because optJSONObject returns null for anything
                // else and the constructor reads fields from what it gets.
                mTitleList.add(new GiftTitleItem(titles.optJSONObject(i)));
            }
        }
    }

    public static class GiftTitleItem {
        private int type;
        private String title;
        private String desc;
        /**
         * Whether the tab shows its red "new" point; set by the panel, not by the server.
         */
        private boolean visible;
        /**
         * Whether the tab is the open one; set by the panel.
         */
        private boolean select;

        /**
         * visible and select are not read from JSON and start false, so re-parsing a reply drops
         * any marks the panel set.
         */
        public GiftTitleItem(JSONObject jsonObject) {
            // Missing fields default to type 0 and an empty title and desc, so a tab without a
            // type matches gifts of type 0.
            type = jsonObject.optInt("type");
            title = jsonObject.optString("title", "");
            desc = jsonObject.optString("desc", "");
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
