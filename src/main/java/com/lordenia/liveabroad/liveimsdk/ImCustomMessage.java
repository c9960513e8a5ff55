/*
 * Converts between IM messages and the JSON payload carried in their custom element. The
 * constructor reads every known key with a default. A message that is missing, deleted, has fewer
 * than two elements or has no custom element leaves all fields at their initial values. The static
 * builders produce the payload for outgoing messages, filling the sender's nickname, avatar and
 * auth status from the current user's data, and extractData returns the raw payload text without
 * parsing it.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ImPkResult;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImCustomMessage implements Serializable {

    /**
     * These defaults remain when parsing is skipped; diamond, param and pkResult then stay null,
     * while a parsed message without a diamond key gets an empty string.
     */
    private int type = 0;
    private String nickFrom = "";
    private String nickTo = "";
    private String imageFrom = "";
    private String imageTo = "";
    private int authFrom = 0;
    private int authTo = 0;
    private String laLiu = "";
    private String maltId = "";
    private int arenaId;
    private int idFrom = 0;
    private int idTo = 0;
    private String diamond;
    private int startUser;
    private int pkCustomReply = 0;
    private JSONObject param;
    private ImPkResult pkResult;

    // 解析消息中自定义元素的JSON数据
    public ImCustomMessage(TIMMessage message) {
        if (message == null) {
        } else if (message.status() == TIMMessageStatus.HasDeleted) {
        } else if (message.getElementCount() <= 1L) {
        } else if (message.getElement(0) == null) {
        } else if (message.getElement(1) == null) {
        } else {
            TIMCustomElem elem = ChecksumTable.getCustomElem(message);
            if (elem == null) {
            } else {
                // Bytes are decoded with the platform default charset.
                String data = new String(elem.getData());
                try {
                    JSONObject json = new JSONObject(data);
                    this.type = json.optInt("im_custom_type", 0);
                    this.nickFrom = json.optString("im_custom_nickfrom", "");
                    this.nickTo = json.optString("im_custom_nickto", "");
                    this.imageFrom = json.optString("im_custom_imagefrom", "");
                    this.imageTo = json.optString("im_custom_imageto", "");
                    this.authFrom = json.optInt("im_custom_authfrom", 0);
                    this.authTo = json.optInt("im_custom_authto", 0);
                    this.laLiu = json.optString("lvb_la_liu", "");
                    this.maltId = json.optString("lvb_malt_id", "");
                    this.arenaId = json.optInt("lvb_arena_id", 0);
                    this.idFrom = json.optInt("im_custom_idfrom", 0);
                    this.idTo = json.optInt("im_custom_idto", 0);
                    this.diamond = json.optString("diamond", "");
                    this.startUser = json.optInt("start_user", 0);
                    this.pkCustomReply =  json.optInt("pk_custom_reply",0);
                    // Type 9 is also mapped onto ImPkResult with fastjson from the same text, so
                    // its result fields come from the top level of the payload.
                    if (this.type == 9) {
                        this.pkResult = com.alibaba.fastjson.JSON.parseObject(data, ImPkResult.class);
                    }
                    this.param = json.optJSONObject("param");
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Builds the payload for an outgoing custom message. The caller gives the type and the
     * recipient's nickname, avatar and auth value, and the sender side comes from AppStatus's data
     * manager. A JSONException is printed, and whatever was put so far is still returned.
     */
    public static String buildCustomData(int customType, String nickTo, String imageTo, int authTo) {
        JSONObject json = new JSONObject();

        try {
            json.put("im_custom_type", customType);
            json.put("im_custom_nickfrom", AppStatus.getInstance().getDataManager().getNickname());
            json.put("im_custom_nickto", nickTo);
            json.put("im_custom_imagefrom", AppStatus.getInstance().getDataManager().getAvatar());
            json.put("im_custom_imageto", imageTo);
            json.put("im_custom_authfrom", AppStatus.getInstance().getDataManager().getAuthStatus());
            json.put("im_custom_authto", authTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same payload as buildCustomData plus a nested "param" object, which the receiving
     * constructor exposes through getParam; with a null param, org.json's put drops the key.
     */
    public static String buildCustomDataWithParam(int customType, String nickTo, String imageTo, int authTo, JSONObject param) {
        JSONObject json = new JSONObject();

        try {
            json.put("im_custom_type", customType);
            json.put("im_custom_nickfrom", AppStatus.getInstance().getDataManager().getNickname());
            json.put("im_custom_nickto", nickTo);
            json.put("im_custom_imagefrom", AppStatus.getInstance().getDataManager().getAvatar());
            json.put("im_custom_imageto", imageTo);
            json.put("im_custom_authfrom", AppStatus.getInstance().getDataManager().getAuthStatus());
            json.put("im_custom_authto", authTo);
            json.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public final int getType3() {
        return this.type;
    }

    /**
     * Same as getType3 (the name ChatActivity calls).
     */
    public final int getCustomType() {
        return getType3();
    }

    public final String getNickFrom() {
        return this.nickFrom;
    }

    public final String getImageFrom() {
        return this.imageFrom;
    }

    public final int getAuthFrom() {
        return this.authFrom;
    }

    public final int getPkCustomReply() {
        return this.pkCustomReply;
    }

    public final JSONObject getParam() {
        return this.param;
    }

    public final ImPkResult getPkResult() {
        return this.pkResult;
    }

    public final String getLaLiu() {
        return this.laLiu;
    }

    public final String getMaltId() {
        return this.maltId;
    }
    public final int getArenaId() {
        return this.arenaId;
    }

    public final int getIdFrom() {return this.idFrom;}

    public final String getDiamond() {
        return this.diamond;
    }

    public final int getStartUser() {
        return this.startUser;
    }

    /**
     * Unlike the constructor, this checks the first element and then the second for a custom type
     * and returns the unparsed JSON text. It returns null when the message is missing, deleted,
     * has no first element or neither element is custom.
     */
    public static String extractData(TIMMessage message) {
        Object data = null;
        if (message == null) {
            return null;
        } else if (message.status() == TIMMessageStatus.HasDeleted) {
            return null;
        } else if (message.getElement(0) == null) {
            return null;
        } else {
            if (message.getElement(0).getType() == TIMElemType.Custom) {
                TIMCustomElem firstElem = (TIMCustomElem)message.getElement(0);
                data = new String(firstElem.getData());
            } else if (message.getElement(1) != null && message.getElement(1).getType() == TIMElemType.Custom) {
                TIMCustomElem secondElem = (TIMCustomElem)message.getElement(1);
                data = new String(secondElem.getData());
            }

            return (String)data;
        }
    }

}
