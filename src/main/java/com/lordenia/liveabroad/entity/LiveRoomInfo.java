/*
 * Builds the whole room description in one pass from an org.json object. Scalar fields come from
 * opt calls with empty or zero defaults, the top-user and link objects are handed to fastjson as
 * JSON text, and adverts, the host and virtual viewers go through their own org.json constructors.
 * Recent viewers go through fastjson's parseArray. Results are read through getters, except the
 * three lists and mHostInfo, which are public and mutable.
 */
package com.lordenia.liveabroad.entity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A live room as the server describes it when the host opens it (command 6013) or a viewer enters
 * it: stream addresses, IM group, notices, the day/week top contributors, a linked PK anchor,
 * adverts, recent viewers, the host and the virtual viewers the host's room announces.
 * The lists are never null: a reply without one leaves it empty.
 */
public class LiveRoomInfo {
    private int recordId;
    private String groupId = "";
    /**
     * Both addresses are empty rather than null when the reply omits them, so a missing stream
     * address shows up as a length check, not a null check.
     */
    private String upstreamAddress = "";
    private String rtmpDownstreamAddress = "";
    private int peopleNum;
    /**
     * 1 = the viewer follows the host.
     */
    private int isWatch;
    /**
     * 1 = the room is in a PK link; linkAnchor then describes the other anchor.
     */
    private int hasOtherAnchor;
    /**
     * Version of the room notices; the screens keep them only when it is above 0.
     */
    private int version;
    /**
     * One notice per language key, each empty and never null when absent; this class does not
     * choose among them.
     */
    private String notice_cn = "";
    private String notice_en = "";
    private String notice_ar = "";
    private LiveRoomContribution dayTopUser;
    private LiveRoomContribution weekTopUser;
    /**
     * Filled whenever the reply has a linkAnchor object, whatever hasOtherAnchor says; the
     * constructor does not compare the two.
     */
    private LinkAnchor linkAnchor;

    /**
     * Public and initialised here, so the constructor only appends and readers never see null,
     * though they can also change the list.
     */
    public ArrayList<advertItem> adList = new ArrayList<>();
    public ArrayList<UserComparable> userList = new ArrayList<>();
    /**
     * Null when the reply has no "hostInfo".
     */
    public hostInfo mHostInfo;
    public ArrayList<virtualUserList> mVirtualUserLists = new ArrayList<>();

    public LiveRoomInfo(JSONObject jsonObject) {
        recordId = jsonObject.optInt("recordId");
        groupId = jsonObject.optString("groupId", "");
        upstreamAddress = jsonObject.optString("upstreamAddress", "");
        rtmpDownstreamAddress = jsonObject.optString("rtmpDownstreamAddress", "");
        peopleNum = jsonObject.optInt("peopleNum");
        isWatch = jsonObject.optInt("isWatch");
        hasOtherAnchor = jsonObject.optInt("hasOtherAnchor");
        version = jsonObject.optInt("version");
        notice_cn = jsonObject.optString("notice_cn", "");
        notice_en = jsonObject.optString("notice_en", "");
        notice_ar = jsonObject.optString("notice_ar", "");
        // Read by fastjson like the same objects of the audio room reply; an absent key gives
        // null.
        dayTopUser = JSON.parseObject(jsonObject.optString("dayTopUser"), LiveRoomContribution.class);
        weekTopUser = JSON.parseObject(jsonObject.optString("weekTopUser"), LiveRoomContribution.class);
        // optString turns a nested object into its JSON text, which is how each org.json value
        // reaches fastjson; for linkAnchor the same absent-key rule gives null.
        linkAnchor = JSON.parseObject(jsonObject.optString("linkAnchor"), LinkAnchor.class);

        JSONArray ads = jsonObject.optJSONArray("adList");
        // A reply without adList leaves the list empty; each entry goes to advertItem, whose
        // fields default to 0 and empty strings.
        if (ads != null) {
            for (int i = 0; i < ads.length(); i++) {
                adList.add(new advertItem(ads.optJSONObject(i)));
            }
        }
        // optString gives the array's JSON text, or an empty string when the key is absent;
        // fastjson then returns null, which the check below turns into an untouched empty list.
        List<UserComparable> users = JSON.parseArray(jsonObject.optString("userList"), UserComparable.class);
        if (users != null) {
            userList.addAll(users);
        }
        JSONObject host = jsonObject.optJSONObject("hostInfo");
        // optJSONObject also returns null when hostInfo is present but not an object, so that case
        // leaves mHostInfo null as well.
        if (host != null) {
            mHostInfo = new hostInfo(host);
        }
        JSONArray virtualUsers = jsonObject.optJSONArray("virtualUserList");
        // Entries are appended in reply order, so index 0 is the first virtual viewer the reply
        // lists.
        if (virtualUsers != null) {
            for (int i = 0; i < virtualUsers.length(); i++) {
                mVirtualUserLists.add(new virtualUserList(virtualUsers.optJSONObject(i)));
            }
        }
    }

    public int getRecordId() {
        return recordId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUpstreamAddress() {
        return upstreamAddress;
    }

    public String getRtmpDownstreamAddress() {
        return rtmpDownstreamAddress;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public int getIsWatch() {
        return isWatch;
    }

    public int getHasOtherAnchor() {
        return hasOtherAnchor;
    }

    public int getVersion() {
        return version;
    }

    public String getNotice_cn() {
        return notice_cn;
    }

    public String getNotice_en() {
        return notice_en;
    }

    public String getNotice_ar() {
        return notice_ar;
    }

    public LiveRoomContribution getDayTopUser() {
        return dayTopUser;
    }

    public LiveRoomContribution getWeekTopUser() {
        return weekTopUser;
    }

    public LinkAnchor getLinkAnchor() {
        return linkAnchor;
    }

    /**
     * An advert of the room: shown at place 1 or 2; type 1 opens url in the in-app web view,
     * type 2 outside the app.
     */
    public static class advertItem {
        private int location;
        private String icon;
        /**
         * A missing key gives 0, which is neither 1 nor 2, so such an advert has no documented
         * target.
         */
        private int type;
        private String url;
        private String title;

        /**
         * Package-private, so only LiveRoomInfo's constructor builds adverts, one from each adList
         * entry; missing keys give 0 or empty strings.
         */
        advertItem(JSONObject jsonObject) {
            location = jsonObject.optInt("location");
            icon = jsonObject.optString("icon", "");
            type = jsonObject.optInt("type");
            url = jsonObject.optString("url", "");
            title = jsonObject.optString("title", "");
        }

        public int getLocation() {
            return location;
        }

        public String getIcon() {
            return icon;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * The room's host as a viewer sees it.
     */
    public static class hostInfo {
        private int userId;
        private String nick;
        private String headImg;
        private int fansNum;
        private int diamondSum;

        /**
         * Package-private and built only from hostInfo; string fields fall back to empty strings
         * and counters to 0.
         */
        hostInfo(JSONObject jsonObject) {
            userId = jsonObject.optInt("userId");
            nick = jsonObject.optString("nick", "");
            headImg = jsonObject.optString("headImg", "");
            fansNum = jsonObject.optInt("fansNum");
            diamondSum = jsonObject.optInt("diamondSum");
        }

        public int getUserId() {
            return userId;
        }

        public String getNick() {
            return nick;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getFansNum() {
            return fansNum;
        }

        public int getDiamondSum() {
            return diamondSum;
        }
    }

    /**
     * A virtual viewer whose entering the host's room announces.
     */
    public static class virtualUserList {
        private int userId;
        private String nick;
        private String headImg;

        /**
         * Package-private; each entry of virtualUserList becomes one instance, with empty strings
         * for a missing nick or picture.
         */
        virtualUserList(JSONObject jsonObject) {
            userId = jsonObject.optInt("userId");
            nick = jsonObject.optString("nick", "");
            headImg = jsonObject.optString("headImg", "");
        }

        public int getUserId() {
            return userId;
        }

        public String getNick() {
            return nick;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
