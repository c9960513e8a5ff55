/*
 * Holds one user's account, profile and balance values as parsed from a server JSON response. The
 * only constructor reads credentials, flags and signatures from the top-level object, and profile,
 * level and balance fields from its nested "userData" object. It also reads two prices from an
 * optional "systemParam" object, using a fallback for every absent key. Fields the constructor
 * never reads keep their declared initializers, and setters let callers change many values later.
 * A group of fields has getters only, so those values change only by parsing a new User.
 */
package com.lordenia.liveabroad.entity;

import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Because the JSONObject constructor is the only one declared, Java adds no no-arg constructor, so
 * each instance comes from parsed JSON; the field initializers run before the constructor body and
 * remain for any field it does not assign.
 */
public class User implements Serializable {

        private int userId = -1; // 用户ID
        /**
         * Filled from the top-level "auth" key, so after construction it is "" rather than null
         * when that key is missing.
         */
        private String userToken;// 用户令牌
        private int userType = -1; // 用户组
        private int pengMode;
        private int sex = 0;// 性别
        /**
         * The constructor never assigns this field, nor provinceId, cityId, nation, province,
         * city, height, profession, income, smoking, drink, hairColor, eyeColor, expect, brief or
         * freeLetterCount, so each keeps its initializer here until its setter is called.
         */
        private long birth = -1641024000;// 出生日期
        /**
         * Held as a long but filled by optInt, so a value parsed from JSON always fits in an int.
         */
        private long age = 0;
        private int nationId =0;
        private int provinceId = 0 ;
        private int cityId = 0;
        private String nation = "";// 国籍
        private String province = "";// 所在省
        private String city = "";// 所在市
        private int height = -1;// 身高
        private int profession = -1;// 从事行业
        private int income = -1;// 收入
        private int smoking = -1;// 是否吸烟
        private int drink = -1;// 是否喝酒
        private int hairColor = -1;// 发色
        private int eyeColor = -1;// 眼色
        private String treasureTag = "";// 最骄傲的事
        private String appearance = "";// 外貌描述
        private String expect = "";// 期望伴侣
        private String headImage = "";// 头像
        private String nick = "";// 昵称
        private String brief = "";
        private long lastLoginDate = -1;// 最后登录时间 (时间戳）
        private int verifyStatus = -1;// 认证状态
        /**
         * isVip and the isInfo field below both start at 2, and the constructor's fallbacks for
         * their keys are also 2, so a missing key reads the same as an untouched field.
         */
        private int isVip = 2;// 是不是Vip
        private int isInfo = 2;
        /**
         * Filled from the top-level "token" key, separate from userToken's "auth"; it is "" when
         * the key is missing.
         */
        private String autoToken;// 用户令牌

        private int freeLetterCount = 0;
        private int fansNum = 0;
        private int diamondSum = 0;

    public int getGoldLevel() {
        return goldLevel;
    }

    public int getDiamondLevel() {
        return diamondLevel;
    }

    /**
     * Read from the top-level object, not "userData", with a fallback of 1, so a response without
     * "bindPhone" gives 1 rather than Java's default 0.
     */
    private int bindPhone;
        /**
         * goldLevel and diamondLevel have getters only, declared above these fields, and both fall
         * back to 0 when missing from "userData".
         */
        private int   goldLevel ;// 金币等级数
        private int diamondLevel;
        /** 1 when the host's level allows PK links / the arena (the server decides). */
        private int linkPermission;
        /**
         * Read like linkPermission: taken from "userData", 0 when missing, and with no setter.
         */
        private int arenaPermission;
        private int gold ;// 用户金币数
        private int diamond ;// 用户钻石数
        /**
         * The constructor falls back to 1 when "countryType" is absent, so 0 appears only if the
         * server sends 0 or a setter stores it.
         */
        private int countryType;// 国/地区类型
        /**
         * userTLSSign, userSignH5 and userTrtcSig come from the top-level keys "userImSig",
         * "userSign" and "userTrtcSig", each "" when missing, and have no setters.
         */
        private String userTLSSign;
        private String userSignH5;
        private String userTrtcSig;
        /**
         * isAuthor and isVideoAuthor are top-level keys that default to 0 and can only be read
         * through getters.
         */
        private int isAuthor;
        private int isVideoAuthor;
        /**
         * dynCommitPrice and secretPhotoPrice are assigned only when "systemParam" is present;
         * otherwise they keep Java's int default 0, the same value as their explicit fallbacks.
         */
        private int dynCommitPrice;
        private int secretPhotoPrice;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        /**
         * No setter exists; the value is fixed by the constructor and is 0 when "pengMode" is
         * missing.
         */
        public int getPengMode() {
            return pengMode;
        }

        public int getNationId() {
            return nationId;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public int getFreeLetterCount() {
            return freeLetterCount;
        }

        public void setFreeLetterCount(int freeLetterCount) {
            this.freeLetterCount = freeLetterCount;
        }

        public int getFansNum() {
            return fansNum;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public int getDiamondSum() {
            return diamondSum;
        }

        public void setDiamondSum(int diamondSum) {
            this.diamondSum = diamondSum;
        }

        public void setNationId(int nationId) {
            this.nationId = nationId;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public int getCountryType() {
            return countryType;
        }

        public void setCountryType(int countryType) {
            this.countryType = countryType;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public long getBirth() {
            return birth;
        }

        public void setBirth(long birth) {
            this.birth = birth;
        }

        public String getNation() {
            return nation;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(int verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public int getDiamond() {
            return diamond;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getProfession() {
            return profession;
        }

        public long getAge() {
            return age;
        }

        public void setAge(long age) {
            this.age = age;
        }


        public long getLastLoginDate() {
            return lastLoginDate;
        }

        public void setLastLoginDate(long lastLoginDate) {
            this.lastLoginDate = lastLoginDate;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public String getAutoToken() {
            return autoToken;
        }

        public void setAutoToken(String autoToken) {
            this.autoToken = autoToken;
        }

        public int getIsInfo() {
            return isInfo;
        }

        public void setIsInfo(int isInfo) {
            this.isInfo = isInfo;
        }

        public void setProfession(int profession) {
            this.profession = profession;
        }

        public int getIncome() {
            return income;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getTreasureTag() {
            return treasureTag;
        }

        public void setTreasureTag(String treasureTag) {
            this.treasureTag = treasureTag;
        }

        public String getAppearance() {
            return appearance;
        }

        public void setAppearance(String appearance) {
            this.appearance = appearance;
        }

        public int getSmoking() {
            return smoking;
        }

        public void setSmoking(int smoking) {
            this.smoking = smoking;
        }

        public int getDrink() {
            return drink;
        }

        public void setDrink(int drink) {
            this.drink = drink;
        }

        public int getHairColor() {
            return hairColor;
        }

        public void setHairColor(int hairColor) {
            this.hairColor = hairColor;
        }

        public int getEyeColor() {
            return eyeColor;
        }

        public void setEyeColor(int eyeColor) {
            this.eyeColor = eyeColor;
        }

        public String getExpect() {
            return expect;
        }

        public void setExpect(String expect) {
            this.expect = expect;
        }

        /**
         * The value comes from the JSON key "headImg", not "headImage".
         */
        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getNick() {
            return nick;
        }

        /**
         * Stores the argument unchanged, without the ChecksumTable.ellipsize step the constructor
         * applies to the parsed nick.
         */
        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }


    public String getUserTLSSign() {
        return userTLSSign;
    }

    public String getUserSignH5() {
        return userSignH5;
    }

    public String getUserTrtcSig() {
        return userTrtcSig;
    }

    //解析用户信息
        public User(JSONObject jsonObject) {
            // jsonObject must be non-null, or this call throws NullPointerException; when
            // "userData" is missing or is not an object, an empty one takes its place, so every
            // read below falls back to its default instead of failing.
            JSONObject userData  = jsonObject.optJSONObject("userData");
            if (userData == null) {
                userData = new JSONObject();
            }
            bindPhone = jsonObject.optInt("bindPhone",1);
            // The fallback is 0, not the field's -1, so a response without "userId" gives
            // getUserId() == 0.
            userId = userData.optInt("userId",0);
            userType = userData.optInt("userType",-1);
            pengMode = userData.optInt("pengMode",0);
            sex = userData.optInt("sex",0);
            verifyStatus = userData.optInt("verifyStatus",-1);
            isVip = userData.optInt("isVip",2);
            age = userData.optInt("age",0);
            // optInt with no fallback returns 0 for a missing or non-numeric value; the same holds
            // for the three reads below and for nationId.
            goldLevel = userData.optInt("goldLevel");
            diamondLevel = userData.optInt("diamondLevel");
            linkPermission = userData.optInt("linkPermission");
            arenaPermission = userData.optInt("arenaPermission");
            lastLoginDate = userData.optLong("lastLoginDate",-1);
            headImage = userData.optString("headImg","");
            nick = ChecksumTable.ellipsize(userData.optString("nick",""),6);
            gold = userData.optInt("gold",0);
            diamond = userData.optInt("diamond",0);
            treasureTag = userData.optString("treasureTag","");
            appearance = userData.optString("appearance","");
            diamondSum = userData.optInt("diamondSum",0);
            fansNum = userData.optInt("fansNum",0);
            countryType = userData.optInt("countryType",1);

            // The reads switch back to the top-level object for credentials, flags and signatures,
            // and each string key yields "" when absent.
            userToken = jsonObject.optString("auth","");
            autoToken = jsonObject.optString("token","");
            isInfo = jsonObject.optInt("isInfo",2);
            userTLSSign = jsonObject.optString("userImSig","");
            userSignH5 = jsonObject.optString("userSign","");
            userTrtcSig = jsonObject.optString("userTrtcSig","");
            isAuthor = jsonObject.optInt("isAuthor",0);
            isVideoAuthor = jsonObject.optInt("isVideoAuthor",0);

            // nationId comes from "userData" even though it follows the top-level reads; each read
            // is independent, so the order here does not matter.
            nationId = userData.optInt("nationId");

            // Unlike "userData", a missing "systemParam" is not replaced by an empty object; the
            // null check simply skips both price reads.
            JSONObject systemParam =  jsonObject.optJSONObject("systemParam");
            if (systemParam!=null){
                dynCommitPrice = systemParam.optInt("dynCommitPrice",0);
                secretPhotoPrice = systemParam.optInt("secretPhotoPrice",0);
            }
        }

    public int getIsAuthor() {
        return isAuthor;
    }

    public int getIsVideoAuthor() {
        return isVideoAuthor;
    }

    public int getDynCommitPrice() {
        return dynCommitPrice;
    }

    public int getSecretPhotoPrice() {
        return secretPhotoPrice;
    }

    public int getLinkPermission() {
        return linkPermission;
    }

    public int getArenaPermission() {
        return arenaPermission;
    }
}
