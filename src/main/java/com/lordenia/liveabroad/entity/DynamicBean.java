/*
 * Builds one feed post from a JSON object, together with its author and the comments embedded in
 * it, and keeps them for display through getters and setters. The constructor is the only place
 * data is parsed. Scalar fields get explicit defaults, the "user" object becomes a Userinfo, and
 * each entry of the "comment" array becomes a nested Comment. Comment passes its two nicknames
 * through ChecksumTable.ellipsize before storing them.
 */
package com.lordenia.liveabroad.entity;

import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicBean implements Serializable {
    private long createTime = 0; //动态发布时间
    private int id = 0; // 动态id

    private String content = ""; // 动态内容信息

    private String imgUrl = ""; //动态图片
    /**
     * Taken from the commentCount key, not from mComments, so it can differ from the number of
     * comments actually embedded.
     */
    private int commentCount;//评论数量
    private int isTop = 0;
    private long distance;//距离
    private int status;
    private String remark;

    /**
     * Public and also reachable through getUserinfo and setUserinfo; both paths read and replace
     * the same reference.
     */
    public Userinfo mUserinfo;//圈子动态所属人
    public ArrayList<Comment> mComments = new ArrayList<>();//评论列表

    public DynamicBean(JSONObject jsonObject) {
        id = jsonObject.optInt("id");
        createTime = jsonObject.optLong("createTime", 0);
        commentCount = jsonObject.optInt("commentCount", 0);
        isTop = jsonObject.optInt("isTop", 0);
        content = jsonObject.optString("content", "");
        imgUrl = jsonObject.optString("imgUrl", "");
        // -1 is the value used when the JSON has no distance, which keeps a missing value apart
        // from a real distance of 0.
        distance = jsonObject.optLong("distance", -1);
        // Status falls back to 1 rather than 0 when the key is absent.
        status = jsonObject.optInt("status", 1);
        remark = jsonObject.optString("remark", "");
        // optJSONObject returns null when "user" is missing or not an object, and that null is
        // what Userinfo receives along with the constant 1.
        mUserinfo = new Userinfo(jsonObject.optJSONObject("user"), 1);
        JSONArray array = jsonObject.optJSONArray("comment");
        // Without a comment array the list stays empty rather than null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Elements are fetched with optJSONObject, so each entry is expected to be a JSON
                // object; the list keeps the order of the array.
                mComments.add(new Comment(array.optJSONObject(i)));
            }
        }
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    public Userinfo getUserinfo() {
        return mUserinfo;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.mUserinfo = userinfo;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * One reply under a post; its id and sender id are read from the keys commentId and
     * userIdFrom.
     */
    public static class Comment implements Serializable {

        private int id;
        private int userId;

        private String nickTo;
        private String nickFrom;
        private String content;


        public Comment(JSONObject jsonObject) {
            id = jsonObject.optInt("commentId");
            userId = jsonObject.optInt("userIdFrom");
            // Both nicknames pass through ChecksumTable.ellipsize with the argument 4 before they
            // are stored, while content is kept as received.
            nickTo = ChecksumTable.ellipsize(jsonObject.optString("nickTo"), 4);
            nickFrom = ChecksumTable.ellipsize(jsonObject.optString("nickFrom"), 4);
            content = jsonObject.optString("content");
        }

        public String getNickFrom() {
            return nickFrom;
        }

        public void setNickFrom(String nickFrom) {
            this.nickFrom = nickFrom;
        }

        public String getNickTo() {
            return nickTo;
        }

        public void setNickTo(String nickTo) {
            this.nickTo = nickTo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
