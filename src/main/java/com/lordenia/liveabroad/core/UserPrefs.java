/*
 * Keeps the signed-in user's profile, balances and flags in the private SharedPreferences file
 * "user", behind one lazily built instance. The instance holds one reader and one editor, both
 * opened in the constructor. Each setter writes a single key through the shared editor and applies
 * it at once, while saveUser puts the whole profile and applies once. Getters read with fixed
 * defaults (0 for numbers, "" for text), so a missing key and a cleared file read the same. Many
 * later methods are other names that forward to the same keys.
 */
package com.lordenia.liveabroad.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.User;

public class UserPrefs {

    /**
     * Both are set once in the constructor and never reassigned; every read and write in the class
     * goes through these two.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private static UserPrefs instance;

    /**
     * AppStatus must already work as a Context when getInstance is first called. The editor stays
     * open for the life of the instance, and each write path calls apply itself.
     */
    @SuppressLint("CommitPrefEdits")
    private UserPrefs() {
        prefs = AppStatus.getInstance()
                .getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from building two instances.
     */
    public static UserPrefs getInstance(){
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }

        return instance;
    }

    /**
     * Puts every profile field and applies once, so the stored profile changes in one step. Keys
     * saveUser does not write, such as loginType or photoLimit, keep their old values. A null
     * string from User is treated by SharedPreferences as removal of that key, so its getter then
     * returns "".
     */
    public final void saveUser(User user) {
        editor.putInt("user_id", user.getUserId());
        editor.putString("userToken", user.getUserToken());
        editor.putInt("sex", user.getSex());
        editor.putLong("birth", user.getBirth());
        editor.putLong("age", user.getAge());
        editor.putInt("nationId", user.getNationId());
        editor.putInt("provinceId", user.getProvinceId());
        editor.putInt("cityId", user.getCityId());
        editor.putString("nation", user.getNation());
        editor.putString("province", user.getProvince());
        editor.putString("city", user.getCity());
        editor.putInt("height", user.getHeight());
        editor.putInt("profession", user.getProfession());
        editor.putInt("income", user.getIncome());
        editor.putInt("smoking", user.getSmoking());
        editor.putInt("drink", user.getDrink());
        editor.putInt("hairColor", user.getHairColor());
        editor.putInt("eyeColor", user.getEyeColor());
        editor.putString("treasureTag", user.getTreasureTag());
        editor.putString("appearance", user.getAppearance());
        editor.putString("expect", user.getExpect());
        editor.putString("headImage", user.getHeadImage());
        editor.putString("nick", user.getNick());
        editor.putString("brief", user.getBrief());
        editor.putLong("lastLoginDate", user.getLastLoginDate());
        editor.putInt("verifyStatus", user.getVerifyStatus());
        editor.putInt("isVip", user.getIsVip());
        editor.putString("autoToken", user.getAutoToken());
        editor.putInt("isInfo", user.getIsInfo());
        editor.putInt("gold", user.getGold());
        editor.putInt("diamond", user.getDiamond());
        editor.putInt("bindPhone", user.getBindPhone());
        editor.putInt("freeLetterCount", user.getFreeLetterCount());
        editor.putInt("fansNum", user.getFansNum());
        editor.putInt("diamondSum", user.getDiamondSum());
        editor.putInt("goldLevel", user.getGoldLevel());
        editor.putInt("diamondLevel", user.getDiamondLevel());
        editor.putInt("linkPermission", user.getLinkPermission());
        editor.putInt("arenaPermission", user.getArenaPermission());
        editor.putString("userTLSSign", user.getUserTLSSign());
        editor.putString("userSignH5", user.getUserSignH5());
        editor.putString("userTrtcSig", user.getUserTrtcSig());
        editor.putInt("userType", user.getUserType());
        editor.putInt("pengMode", user.getPengMode());
        editor.putInt("isAuthor", user.getIsAuthor());
        editor.putInt("isVideoAuthor", user.getIsVideoAuthor());
        editor.putInt("countryType", user.getCountryType());
        editor.putInt("dynCommitPrice", user.getDynCommitPrice());
        editor.putInt("secretPhotoPrice", user.getSecretPhotoPrice());
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new profile.
        editor.apply();
    }

    //用户金币等级
    public final int getGoldLevel() {
        return readInt("goldLevel");
    }

    /**
     * Setters like this change one key and apply at once; the next saveUser overwrites that key
     * with the User's value.
     */
    public final void setGoldLevel(int goldLevel) {
        storeInt("goldLevel", goldLevel);
    }

    //用户钻石等级
    public final int getDiamondLevel() {
        return readInt("diamondLevel");
    }

    public final void setDiamondLevel(int diamondLevel) {
        storeInt("diamondLevel", diamondLevel);
    }

    /**
     * The key is "user_id", not "userId". It reads 0 before the first saveUser and after clear.
     */
    public final int getUserId() {
        return readInt("user_id");
    }

    /**
     * Returns "" when no token is stored, so callers must test for empty, not null.
     */
    public final String getUserToken() {
        return readString("userToken");
    }


    public final int getUserType() {
        return readInt("userType");
    }

    public final void setUserType(int userType) {
        storeInt("userType", userType);
    }

    public final int getNationId() {
        return readInt("nationId");
    }

    public final int getFreeLetterCount() {
        return readInt("freeLetterCount");
    }

    public final void setFreeLetterCount(int freeSayHelloCount) {
        storeInt("freeLetterCount", freeSayHelloCount);
    }

    public final int getFansNum() {
        return readInt("fansNum");
    }

    public final int getDiamondSum() {
        return readInt("diamondSum");
    }

    public final void setNationId(int nationId) {
        storeInt("nationId", nationId);
    }

    public final int getProvinceId() {
        return readInt("provinceId");
    }

    /**
     * @return 注册国家类型
     */
    public final int getCountryType() {
        return readInt("countryType");
    }

    public final void setProvinceId(int provinceId) {
        storeInt("provinceId", provinceId);
    }

    public final int getCityId() {
        return readInt("cityId");
    }

    public final void setCityId(int cityId) {
        storeInt("cityId", cityId);
    }

    public final int getSex() {
        return readInt("sex");
    }

    public final void setSex(int sex) {
        storeInt("sex", sex);
    }

    public final int getGold() {
        return readInt("gold");
    }

    /**
     * getCoin, getCoins, getGoldBalance, getUserGold and getChatBalance all read this same key.
     */
    public final void setGold(int gold) {
        storeInt("gold", gold);
    }

    public final int getVerifyStatus() {
        return readInt("verifyStatus");
    }

    /**
     * getAuthStatus reads this key too, so it follows both this setter and saveUser.
     */
    public final void setVerifyStatus(int verifyStatus) {
        storeInt("verifyStatus", verifyStatus);
    }

    public final int getDiamond() {
        return readInt("diamond");
    }

    public final void setDiamond(int diamond) {
        storeInt("diamond", diamond);
    }

    public final void setNation(String nation) {
        storeString("nation", nation);
    }

    public final int getProfession() {
        return readInt("profession");
    }

    public final int getIsVip() {
        return readInt("isVip");
    }

    public final void setIsVip(int isVip) {
        storeInt("isVip", isVip);
    }

    public final String getAutoToken() {
        return readString("autoToken");
    }

    public final int getIsInfo() {
        return readInt("isInfo");
    }

    public final void setProfession(int profession) {
        storeInt("profession", profession);
    }

    public final int getIncome() {
        return readInt("income");
    }

    public final void setIncome(int income) {
        storeInt("income", income);
    }

    public final int getHeight() {
        return readInt("height");
    }

    public final void setHeight(int height) {
        storeInt("height", height);
    }

    public final String getTreasureTag() {
        return readString("treasureTag");
    }

    public final void setTreasureTag(String treasureTag) {
        storeString("treasureTag", treasureTag);
    }

    public final String getAppearance() {
        return readString("appearance");
    }

    public final void setAppearance(String appearance) {
        storeString("appearance", appearance);
    }

    public final int getSmoking() {
        return readInt("smoking");
    }

    public final void setSmoking(int smoking) {
        storeInt("smoking", smoking);
    }

    public final int getDrink() {
        return readInt("drink");
    }

    public final void setDrink(int drink) {
        storeInt("drink", drink);
    }

    public final int getHairColor() {
        return readInt("hairColor");
    }

    public final void setHairColor(int hairColor) {
        storeInt("hairColor", hairColor);
    }

    public final int getEyeColor() {
        return readInt("eyeColor");
    }

    public final void setEyeColor(int eyeColor) {
        storeInt("eyeColor", eyeColor);
    }

    public final String getExpect() {
        return readString("expect");
    }

    public final void setExpect(String expect) {
        storeString("expect", expect);
    }

    public final String getHeadImage() {
        return readString("headImage");
    }

    public final void setHeadImage(String image) {
        storeString("headImage", image);
    }

    public final String getNick() {
        return readString("nick");
    }

    public final void setNick(String nick) {
        storeString("nick", nick);
    }

    public final String getBrief() {
        return readString("brief");
    }

    public final void setBrief(String brief) {
        storeString("brief", brief);
    }

    /**
     * birth is stored as a long, so it is read with getLong. Reading it, or age or lastLoginDate,
     * through readInt would make SharedPreferences throw ClassCastException.
     */
    public final long getBirth() {
        if (prefs == null) {
            return 0;
        }

        return prefs.getLong("birth", 0);
    }

    /**
     * Mirrors storeInt but uses putLong, because no long helper exists; the value must stay a long
     * for getBirth.
     */
    public final void setBirth(long year) {
        if (editor != null) {
            editor.putLong("birth", year);
            editor.apply();
        }
    }

    public final int getSecretPhotoPrice() {
        return readInt("secretPhotoPrice");
    }

    public final int getDynCommitPrice() {
        return readInt("dynCommitPrice");
    }

    public final String getUserTLSSign() {
        return readString("userTLSSign");
    }

    public final String getUserSignH5() {
        return readString("userSignH5");
    }

    public final String getUserTrtcSig() {
        return readString("userTrtcSig");
    }


    public final int getIsAuthor(){
        return readInt("isAuthor");
    }

    public final int getIsVideoAuthor(){
        return readInt("isVideoAuthor");
    }


    /** Stores the signed-in user's profile as a login or profile answer gave it. */
    public final void setUser(User user) {
        saveUser(user);
    }

    /** Removes the signed-in user's data (sign-out or failed sign-in). */
    public final void clearUserInfo() {
        clear();
    }

    // Same user id under the names other callers use.
    public final int getUid() {
        return getUserId();
    }

    /**
     * getUid and getAnchorId both return the "user_id" value.
     */
    public final int getAnchorId() {
        return getUserId();
    }

    /** The "auth" token of the signed-in user; empty when nobody is signed in. */
    public final String getUserAccount() {
        return getUserToken();
    }

    /** The auto-login token ("token" of the login answer), kept for the next start. */
    public final String getToken() {
        return getAutoToken();
    }

    /** The IM login signature ("userImSig" of the login answer). */
    public final String getUserSig() {
        return getUserTLSSign();
    }

    // Nickname under the names other callers use.
    public final String getNickname() {
        return getNick();
    }

    public final String getNickName() {
        return getNick();
    }

    public final String getUserNick() {
        return getNick();
    }

    public final String getLiveName() {
        return getNick();
    }

    public final void setNickname(String nick) {
        setNick(nick);
    }

    // Avatar under the names other callers use.
    public final String getHeadImg() {
        return getHeadImage();
    }

    public final String getAvatar() {
        return getHeadImage();
    }

    public final String getHeadImgUrl() {
        return getHeadImage();
    }

    public final String getUserIcon() {
        return getHeadImage();
    }

    public final void setAvatar(String url) {
        setHeadImage(url);
    }

    public final void setAvatarUrl(String url) {
        setHeadImage(url);
    }

    public final void setHeadImgUrl(String url) {
        setHeadImage(url);
    }

    public final int getGender() {
        return getSex();
    }

    /**
     * 2 while the user still has to fill in the profile (pick a sex); the callers then open
     * UserSexActivity, as StartActivity does on getIsInfo() == 2.
     */
    public final int getUserSex() {
        return getIsInfo();
    }

    public final int getUserSexState() {
        return getIsInfo();
    }

    public final long getBirthTimestamp() {
        return getBirth();
    }

    // VIP flag (1 = VIP, 2 = not VIP) under the names other callers use.
    public final int getVipStatus() {
        return getIsVip();
    }

    public final int getVipState() {
        return getIsVip();
    }

    public final int getUserVip() {
        return getIsVip();
    }

    public final void setVip(int isVip) {
        setIsVip(isVip);
    }

    public final void setVipStatus(int isVip) {
        setIsVip(isVip);
    }

    // Gold balance under the names other callers use.
    public final int getCoin() {
        return getGold();
    }

    public final int getCoins() {
        return getGold();
    }

    public final int getGoldBalance() {
        return getGold();
    }

    public final int getUserGold() {
        return getGold();
    }

    public final void setUserGold(int gold) {
        setGold(gold);
    }

    public final int getDiamonds() {
        return getDiamond();
    }

    public final int getUserAuthor() {
        return getIsAuthor();
    }

    /** 认证状态 (verifyStatus): 1 once the user is verified. */
    public final int getAuthStatus() {
        return getVerifyStatus();
    }

    /** Gold a comment on a post costs. */
    public final int getCommentGold() {
        return getDynCommitPrice();
    }

    /** Gold a secret photo costs. */
    public final int getPhotoPrice() {
        return getSecretPhotoPrice();
    }

    public final int getFollowsNum() {
        return getFansNum();
    }

    /** 魅力值: the diamonds received in total. */
    public final int getMeiliNum() {
        return getDiamondSum();
    }

    // Profile choices stored by their list index.
    public final void setDrinkIndex(int index) {
        // Each stores the index unchanged under the plain setter's key, so getDrink, getHeight and
        // the others return that index.
        setDrink(index);
    }

    public final void setHeightIndex(int index) {
        setHeight(index);
    }

    public final void setIncomeIndex(int index) {
        setIncome(index);
    }

    public final void setProfessionIndex(int index) {
        setProfession(index);
    }

    public final void setSmokingIndex(int index) {
        setSmoking(index);
    }

    /** 0 phone, 1 visitor, 7/8 account or e-mail sign-in; as the login screens set it. */
    public final int getLoginType() {
        // Only setLoginType writes this key; saveUser leaves it alone, so it survives a profile
        // save but not clear().
        return readInt("loginType");
    }

    public final void setLoginType(int loginType) {
        storeInt("loginType", loginType);
    }

    /** 2 when the account may not be used (the start then sends the user to the login page). */
    public final int getAccountStatus() {
        // No method here writes "accountStatus"; without a stored value it reads 0.
        return readInt("accountStatus");
    }

    /**
     * Write-only in this class: no getter reads "checkInRewardFlag".
     */
    public final void setCheckInRewardFlag(int flag) {
        storeInt("checkInRewardFlag", flag);
    }

    /** The handshake's contactUs, which AppConfig keeps as text: its number, or 0 when it holds none. */
    public final int getContactUs() {
        String contactUs = AppConfig.getInstance().getContactUs();
        // Only 1 to 9 digits are accepted, which keeps parseInt within int range (999999999 is
        // below 2147483647). "12345" gives 12345, while "12 34", "-5", "" and the ten-digit
        // "1234567890" all give 0.
        return contactUs.matches("\\d{1,9}") ? Integer.parseInt(contactUs) : 0;
    }

    public final int getPengMode() {
        return readInt("pengMode");
    }

    /**
     * Neither saveUser nor any setter here writes this key, so it reads 0 until something stores
     * it.
     */
    public final int getCountryFilter() {
        return readInt("countryFilter");
    }

    // Rights and free passes: each is 1 only when stored as 1, so a user without them stays
    // behind the check.
    public final int getChatPermission() {
        return readInt("chatPermission");
    }

    public final int getLinkPermission() {
        return readInt("linkPermission");
    }

    public final int getArenaPermission() {
        return readInt("arenaPermission");
    }

    /**
     * unlockState, photoUnlockFlag and photoFreeFlag have no setter here, and saveUser does not
     * write them.
     */
    public final int getUnlockState() {
        return readInt("unlockState");
    }

    public final int getPhotoUnlockFlag() {
        return readInt("photoUnlockFlag");
    }

    public final int getPhotoFreeFlag() {
        return readInt("photoFreeFlag");
    }

    // The chat input's send gate (ChatInput.checkSendAllowed) under its own names: a VIP chats
    // free, chat permission exempts, else the gold that pays for messages.
    public final int getFreeChatFlag() {
        return getVipStatus();
    }

    public final int getChatExemptFlag() {
        return getChatPermission();
    }

    public final int getChatBalance() {
        return getGoldBalance();
    }

    /**
     * Received secret photos stay blurred while this is above 0. Until a value is stored the
     * limit is on (1), so the photos stay locked.
     */
    public final int getPhotoLimit() {
        // Uses its own default of 1 instead of readInt's 0. Reading it through readInt would
        // unlock the photos whenever the key is missing.
        if (prefs == null) {
            return 1;
        }
        return prefs.getInt("photoLimit", 1);
    }

    /**
     * Each call applies at once, so several setters in a row make several applies; saveUser is the
     * batched path.
     */
    private void storeString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    private void storeInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * A missing key gives "".
     */
    private String readString(String key) {
        if (prefs == null) {
            return "";
        }

        return prefs.getString(key, "");
    }

    /**
     * A missing key gives 0. A key stored as another type, such as the long birth or age, throws
     * ClassCastException instead.
     */
    private int readInt(String key) {
        if (prefs == null) {
            return 0;
        }

        return prefs.getInt(key, 0);
    }

    /**
     * Removes every key in "user", including ones saveUser never writes, such as loginType.
     * Afterwards ids read 0, text reads "" and getPhotoLimit falls back to 1.
     */
    public final void clear() {
        if (editor != null) {
            editor.clear();
            editor.apply();
        }
    }
}
