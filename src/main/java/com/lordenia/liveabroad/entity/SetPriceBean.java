/*
 * Reads a user's pricing settings from a JSON object in one pass: a call message and image, an
 * image price, and the current, maximum and minimum prices for video, voice and message chat.
 * Values are kept as received, and the setters let callers change any of them afterwards.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class SetPriceBean implements Serializable {

    private String callMsg;
    private String callImg;
    /**
     * imgPrice is a String while every other price is an int, so it cannot be compared with them
     * without parsing.
     */
    private String imgPrice;
    private int videoChatPrice;
    private int voiceChatPrice;
    private int msgChatPrice;
    /**
     * Each chat kind has a max and a min beside its current price, but nothing here checks that
     * min ≤ price ≤ max; any code that needs the range must enforce it itself.
     */
    private int videoChatMaxPrice;
    private int videoChatMinPrice;
    private int voiceChatMaxPrice;
    private int voiceChatMinPrice;
    private int msgChatMaxPrice;
    private int msgChatMinPrice;

    /**
     * The only constructor needs a non-null JSONObject; passing null throws NullPointerException
     * at the first optString.
     */
    public SetPriceBean(JSONObject jsonObject) {
        // A missing string key becomes "" and a missing number becomes 0. For example,
        // {"videoChatPrice":30} gives a video price of 30 with max and min both 0, and 0 for every
        // voice and message price.
        callMsg = jsonObject.optString("callMsg", "");
        callImg = jsonObject.optString("callImg", "");
        imgPrice = jsonObject.optString("imgPrice", "");
        // optInt also converts numeric strings, so "30" reads as 30, while a non-numeric value
        // falls back to 0.
        videoChatPrice = jsonObject.optInt("videoChatPrice", 0);
        voiceChatPrice = jsonObject.optInt("voiceChatPrice", 0);
        msgChatPrice = jsonObject.optInt("msgChatPrice", 0);
        videoChatMaxPrice = jsonObject.optInt("videoChatMaxPrice", 0);
        videoChatMinPrice = jsonObject.optInt("videoChatMinPrice", 0);
        voiceChatMaxPrice = jsonObject.optInt("voiceChatMaxPrice", 0);
        voiceChatMinPrice = jsonObject.optInt("voiceChatMinPrice", 0);
        msgChatMaxPrice = jsonObject.optInt("msgChatMaxPrice", 0);
        msgChatMinPrice = jsonObject.optInt("msgChatMinPrice", 0);
    }

    public String getCallMsg() {
        return callMsg;
    }

    public void setCallMsg(String callMsg) {
        this.callMsg = callMsg;
    }

    public String getCallImg() {
        return callImg;
    }

    public void setCallImg(String callImg) {
        this.callImg = callImg;
    }

    public String getImgPrice() {
        return imgPrice;
    }

    public void setImgPrice(String imgPrice) {
        this.imgPrice = imgPrice;
    }

    public int getVideoChatPrice() {
        return videoChatPrice;
    }

    public void setVideoChatPrice(int videoChatPrice) {
        this.videoChatPrice = videoChatPrice;
    }

    public int getVoiceChatPrice() {
        return voiceChatPrice;
    }

    public void setVoiceChatPrice(int voiceChatPrice) {
        this.voiceChatPrice = voiceChatPrice;
    }

    public int getMsgChatPrice() {
        return msgChatPrice;
    }

    public void setMsgChatPrice(int msgChatPrice) {
        this.msgChatPrice = msgChatPrice;
    }

    public int getVideoChatMaxPrice() {
        return videoChatMaxPrice;
    }

    public void setVideoChatMaxPrice(int videoChatMaxPrice) {
        this.videoChatMaxPrice = videoChatMaxPrice;
    }

    public int getVideoChatMinPrice() {
        return videoChatMinPrice;
    }

    public void setVideoChatMinPrice(int videoChatMinPrice) {
        this.videoChatMinPrice = videoChatMinPrice;
    }

    public int getVoiceChatMaxPrice() {
        return voiceChatMaxPrice;
    }

    public void setVoiceChatMaxPrice(int voiceChatMaxPrice) {
        this.voiceChatMaxPrice = voiceChatMaxPrice;
    }

    public int getVoiceChatMinPrice() {
        return voiceChatMinPrice;
    }

    public void setVoiceChatMinPrice(int voiceChatMinPrice) {
        this.voiceChatMinPrice = voiceChatMinPrice;
    }

    public int getMsgChatMaxPrice() {
        return msgChatMaxPrice;
    }

    public void setMsgChatMaxPrice(int msgChatMaxPrice) {
        this.msgChatMaxPrice = msgChatMaxPrice;
    }

    public int getMsgChatMinPrice() {
        return msgChatMinPrice;
    }

    public void setMsgChatMinPrice(int msgChatMinPrice) {
        this.msgChatMinPrice = msgChatMinPrice;
    }
}
