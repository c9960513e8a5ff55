/*
 * Parses the VIP purchase screen payload: a remaining time, a list of banners and a list of
 * purchasable VIP plans, each item built by its nested class from one JSON object. All fields are
 * public and mutable, and the lists start empty, so a no-arg instance can be used as it is.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lordenia.liveabroad.application.AppStatus;

/**
 * 購買VipBean
 */
public class BuyvipBean implements Serializable {
    public ArrayList<VipBanner> mVipBanners = new ArrayList<>();
    public ArrayList<VipData> mVipDatas = new ArrayList<>();
    public long remainTime;

    public BuyvipBean(){}
    public BuyvipBean(JSONObject jsonObject){
        remainTime = jsonObject.optLong("remainTime",0);
        JSONArray vipImgList = jsonObject.optJSONArray("vipImgList");
        // Both vipImgList and vipDataList must be present, because optJSONArray returns null for a
        // missing key and length() is called on the result without a check. Each element must also
        // be a JSON object.
        for(int i  = 0 ; i < vipImgList.length() ;i++){
            mVipBanners.add(new VipBanner(vipImgList.optJSONObject(i)));
        }
        JSONArray vipDataList = jsonObject.optJSONArray("vipDataList");
        for(int i  = 0 ; i < vipDataList.length() ;i++){
            mVipDatas.add(new VipData(vipDataList.optJSONObject(i)));
        }
    }

    public static class VipBanner{
        public String url,msg,floatUrl;
        public VipBanner(){}
        public VipBanner(JSONObject json){
            this.url = json.optString("url");
            this.msg = json.optString("msg");
            this.floatUrl = json.optString("floatUrl");
        }
    }

    public static class VipData{
        public boolean isSelect = false;

        public int id;
        public int thirdPartyPId;
        public int payClassifyId;
        public int price;
        public String desc;
        public String freeTrialDesc;
        public String coinType;
        public int isHot,month,dollar;//缘分卡List: 月数，金钻价格

        public VipData(){}


        public VipData(JSONObject json){
            this.isHot = json.optInt("isHot");
            this.month = json.optInt("month");
            this.id = json.optInt("id");
            // The value is read from the key thirdProductId, which differs from the field name.
            this.thirdPartyPId = json.optInt("thirdProductId");
            this.price = json.optInt("price");
            this.desc = json.optString("desc");
            this.freeTrialDesc = json.optString("freeTrialDesc","");
            this.payClassifyId = json.optInt("payClassifyId",0);
            this.dollar = json.optInt("dollar");
            // The currency sign depends on global state at parse time: statusOffline 2 gives "￥"
            // and any other value gives "$".
            this.coinType = AppStatus.statusOffline == 2 ?"￥":"$";
            // A hot plan (isHot 1) starts selected; if several plans are hot, each one starts
            // selected.
            if(isHot == 1){
                isSelect = true;
            }
        }

    }
}
