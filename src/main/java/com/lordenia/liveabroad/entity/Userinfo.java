/*
 * Turns one user JSON into a serializable profile bean. Every type reads the card fields. Only
 * TYPE_HOME also reads the blur index, the two call prices from the nested "userSet" object, and
 * the photo and video lists, built from the nested PhotoBean and VideoBean subclasses. The edit
 * screens change a passed copy through the setters, while ids, levels, counts and prices stay
 * read-only after construction. The two lists are handed out as the bean's own ArrayLists, so a
 * caller's change shows in the bean.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Another user's profile as the server sends it: a card in the user lists, search results, gift,
 * visit and like lists, the profile dialog (command 2014 "userInfo") and the profile page
 * (command 2001). The profile edit screens pass it to each other as an intent extra and change
 * it through the setters.
 */
public class Userinfo implements Serializable {
    /**
     * Type of the JSON given to the constructor: a user card with the profile fields only.
     */
    public static final int TYPE_CARD = 1;
    /**
     * Type of the JSON given to the constructor: the profile page reply (command 2001), which
     * also holds the photo and video lists, the number of photos seen without VIP and the call
     * prices.
     */
    public static final int TYPE_HOME = 2;

    private int userId;
    private String nick = "";
    private String headImg = "";
    private int sex;
    private int age;
    /**
     * Kept when jsonObject is null and when the key is missing, so a profile without "birth"
     * always gets this same value rather than 0.
     */
    private long birth = -1641024000L;
    private String nation = "";
    private String province = "";
    private String city = "";
    private String nationImg = "";
    private String profession = "";
    private String income = "";
    private String height = "";
    private String hairColor = "";
    private String eyeColor = "";
    private String smoking = "";
    private String drink = "";
    private String treasureTag = "";
    private String appearance = "";
    private String expect = "";
    private String brief = "";
    private int isVip;
    private int isAuth;
    private int goldLevel;
    private int diamondLevel;
    private int gold;
    private int diamond;
    private int photoNum;
    private int videoNum;
    private int isOnline;
    private int isShow;
    private long lastLoginTime;
    /**
     * Copied as sent with optLong, with no unit conversion; 0 when missing.
     */
    private long distance;

    /**
     * Index of the first photo shown blurred to users without VIP (PhotoAdapter); -1 blurs none.
     * Without the key it is 0, so every photo stays behind the VIP check.
     */
    private int lookPhotoLimit;
    /**
     * videoPrice and voicePrice stay 0 for TYPE_CARD, and when "userSet" is missing.
     */
    private int videoPrice;
    private int voicePrice;
    /**
     * Created empty at construction, so the list getters never return null; only TYPE_HOME adds
     * items.
     */
    private ArrayList<PhotoBean> photoList = new ArrayList<>();
    private ArrayList<VideoBean> videoList = new ArrayList<>();

    /**
     * @param jsonObject the user's JSON; null (an absent nested "user") leaves every default
     * @param type       TYPE_CARD or TYPE_HOME
     */
    public Userinfo(JSONObject jsonObject, int type) {
        // A null object yields a bean with every default: userId 0, empty strings, the fixed birth
        // value and empty lists. type is ignored in that case.
        if (jsonObject == null) {
            return;
        }
        // optInt, optLong and optString never throw on a missing or mistyped key; they fall back
        // to 0 or to the empty string given.
        userId = jsonObject.optInt("userId");
        nick = jsonObject.optString("nick", "");
        headImg = jsonObject.optString("headImg", "");
        sex = jsonObject.optInt("sex");
        age = jsonObject.optInt("age");
        birth = jsonObject.optLong("birth", -1641024000L);
        nation = jsonObject.optString("nation", "");
        province = jsonObject.optString("province", "");
        city = jsonObject.optString("city", "");
        nationImg = jsonObject.optString("nationImg", "");
        profession = jsonObject.optString("profession", "");
        income = jsonObject.optString("income", "");
        height = jsonObject.optString("height", "");
        hairColor = jsonObject.optString("hairColor", "");
        eyeColor = jsonObject.optString("eyeColor", "");
        smoking = jsonObject.optString("smoking", "");
        drink = jsonObject.optString("drink", "");
        treasureTag = jsonObject.optString("treasureTag", "");
        appearance = jsonObject.optString("appearance", "");
        expect = jsonObject.optString("expect", "");
        brief = jsonObject.optString("brief", "");
        isVip = jsonObject.optInt("isVip");
        isAuth = jsonObject.optInt("isAuth");
        goldLevel = jsonObject.optInt("goldLevel");
        diamondLevel = jsonObject.optInt("diamondLevel");
        gold = jsonObject.optInt("gold");
        diamond = jsonObject.optInt("diamond");
        photoNum = jsonObject.optInt("photoNum");
        videoNum = jsonObject.optInt("videoNum");
        isOnline = jsonObject.optInt("isOnline");
        isShow = jsonObject.optInt("isShow");
        lastLoginTime = jsonObject.optLong("lastLoginTime");
        distance = jsonObject.optLong("distance");
        // Any other type, whether TYPE_CARD or an unknown value, reads only the card fields above.
        if (type == TYPE_HOME) {
            // This key is read only for TYPE_HOME, so a card always keeps 0 here whatever its JSON
            // holds.
            lookPhotoLimit = jsonObject.optInt("lookPhotoLimit");
            // The prices sit in "userSet", as on the Peng feed items.
            JSONObject userSet = jsonObject.optJSONObject("userSet");
            // Without "userSet" both prices stay 0; with it, a missing price key gives 0 as well.
            if (userSet != null) {
                videoPrice = userSet.optInt("videoPrice");
                voicePrice = userSet.optInt("voicePrice");
            }
            // A missing or non-array "photoList" leaves the list empty.
            JSONArray photos = jsonObject.optJSONArray("photoList");
            if (photos != null) {
                for (int i = 0; i < photos.length(); i++) {
                    // Builds Userinfo.PhotoBean, so each item also gets imgPath. Every element
                    // must be a JSON object: optJSONObject returns null for anything else, and the
                    // item constructor reads straight from what it is given.
                    photoList.add(new PhotoBean(photos.optJSONObject(i)));
                }
            }
            // A missing or non-array "videoList" leaves the list empty.
            JSONArray videos = jsonObject.optJSONArray("videoList");
            if (videos != null) {
                for (int i = 0; i < videos.length(); i++) {
                    // Builds Userinfo.VideoBean through the shared VideoBean constructor. As with
                    // photos, every element must be a JSON object.
                    videoList.add(new VideoBean(videos.optJSONObject(i)));
                }
            }
        }
    }

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    /**
     * Setters exist only for the fields the edit screens change. The value is not checked, so null
     * can replace the empty-string default.
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public long getBirth() {
        return birth;
    }

    /**
     * Stores the value as given, in the same unit as the JSON "birth"; nothing converts it.
     */
    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getNation() {
        return nation;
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

    public String getNationImg() {
        return nationImg;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHairColor() {
        return hairColor;
    }

    public void setHairColor(String hairColor) {
        this.hairColor = hairColor;
    }

    public String getEyeColor() {
        return eyeColor;
    }

    public void setEyeColor(String eyeColor) {
        this.eyeColor = eyeColor;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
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

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public int getGoldLevel() {
        return goldLevel;
    }

    public int getDiamondLevel() {
        return diamondLevel;
    }

    public int getGold() {
        return gold;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public int getIsShow() {
        return isShow;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public long getDistance() {
        return distance;
    }

    /**
     * 0 for cards and whenever the key is missing; -1 appears only if the server sends it.
     */
    public int getLookPhotoLimit() {
        return lookPhotoLimit;
    }

    /**
     * The price as read from "userSet"; 0 unless this is a TYPE_HOME reply that carries it.
     */
    public int getVideoPrice() {
        return videoPrice;
    }

    public int getVoicePrice() {
        return voicePrice;
    }

    /**
     * The list itself, so a caller may add a placeholder photo to it.
     */
    public ArrayList<PhotoBean> getPhotoList() {
        return photoList;
    }

    /**
     * Returns the bean's own list, as getPhotoList does, so changes made through it stay in the
     * bean.
     */
    public ArrayList<VideoBean> getVideoList() {
        return videoList;
    }

    /**
     * A photo on the profile page: the album's PhotoBean, whose address the page calls the image
     * path. The page also makes one by hand for the avatar when the user has no photos.
     */
    public static class PhotoBean extends com.lordenia.liveabroad.entity.PhotoBean {
        /**
         * Set once from getUrl() in the JSON constructor. The empty constructor leaves it null
         * until setImgPath is called.
         */
        private String imgPath;

        /**
         * Used for the hand-made avatar entry: photoId and status are 0 and url is empty, so only
         * imgPath, once set, carries the address.
         */
        public PhotoBean() {
        }

        public PhotoBean(JSONObject jsonObject) {
            super(jsonObject);
            // Runs after super has filled url, so imgPath takes the parsed address; a photo whose
            // "url" is X gets imgPath X.
            imgPath = getUrl();
        }

        public String getImgPath() {
            return imgPath;
        }

        /**
         * Changes only imgPath; getUrl keeps the address parsed from the JSON.
         */
        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }

    /**
     * A video on the profile page: the same bean as in the own video list.
     */
    public static class VideoBean extends com.lordenia.liveabroad.entity.VideoBean {
        /**
         * Adds nothing to its parent, so all parsing and every rule of VideoBean apply unchanged.
         */
        public VideoBean(JSONObject jsonObject) {
            super(jsonObject);
        }
    }
}
