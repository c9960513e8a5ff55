/*
 * Holds to-side data in its fields (nick, diamond count, head image, user id, group id and
 * rtmpDownstreamAddress) plus an id, a type and maltOrArenaId, as a plain JavaBean with one getter
 * and setter per field and no logic; unlike ImLvbItem and ImPkResult, it does not implement
 * Serializable.
 */
package com.lordenia.liveabroad.entity;

public class LinkAnchor {
    private String nickTo;
    /**
     * Kept as a String, like authorToDiamond in ImLvbItem, so numeric use needs parsing.
     */
    private String diamondTo;
    private String headImgTo;
    private int maltOrArenaId;
    /**
     * userIdTo is an int while id and groupIdTo are Strings; each starts at 0 or null.
     */
    private int userIdTo;
    private int type;
    private String id;
    private String groupIdTo;
    private String rtmpDownstreamAddress;

    public String getNickTo() {
        return nickTo;
    }

    public void setNickTo(String nickTo) {
        this.nickTo = nickTo;
    }

    public String getDiamondTo() {
        return diamondTo;
    }

    public void setDiamondTo(String diamondTo) {
        this.diamondTo = diamondTo;
    }

    public String getHeadImgTo() {
        return headImgTo;
    }

    public void setHeadImgTo(String headImgTo) {
        this.headImgTo = headImgTo;
    }

    public int getMaltOrArenaId() {
        return maltOrArenaId;
    }

    public void setMaltOrArenaId(int maltOrArenaId) {
        this.maltOrArenaId = maltOrArenaId;
    }

    public int getUserIdTo() {
        return userIdTo;
    }

    public void setUserIdTo(int userIdTo) {
        this.userIdTo = userIdTo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupIdTo() {
        return groupIdTo;
    }

    public void setGroupIdTo(String groupIdTo) {
        this.groupIdTo = groupIdTo;
    }

    public String getRtmpDownstreamAddress() {
        return rtmpDownstreamAddress;
    }

    public void setRtmpDownstreamAddress(String rtmpDownstreamAddress) {
        this.rtmpDownstreamAddress = rtmpDownstreamAddress;
    }
}
