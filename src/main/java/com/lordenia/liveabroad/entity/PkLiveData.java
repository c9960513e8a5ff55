/*
 * Holds data about two authors, a "from" side and a "to" side, as plain fields with getters and
 * setters and no parsing of its own. Each side has an author id, a nick and an income, plus a
 * hasUserSend int and a sender nick, head image and gold string. Every field starts at 0 or null
 * until its setter runs.
 */
package com.lordenia.liveabroad.entity;

public class PkLiveData {

    /**
     * An int whose unit is not fixed anywhere in this class.
     */
    private int time;
    /**
     * Author ids are Strings here, unlike the int user ids in PengItem and TRTCParam, so compare
     * them with equals and not ==.
     */
    private String authorIdFrom;
    /**
     * Incomes are ints, but authorToDiamond and both userSendGold fields are Strings, so
     * arithmetic on those needs parsing first.
     */
    private int authorToIncome;
    private int authorFromIncome;
    private String authorFromNick;
    /**
     * Only the "from" author has a head image field and only the "to" author has a diamond field,
     * so the two sides are not symmetric.
     */
    private String authorFromHeadImg;
    private String authorIdTo;
    private String authorToNick;
    private String authorToDiamond;
    /**
     * An int, not a boolean, and nothing here ties its value to whether the matching sender nick,
     * head image and gold fields are set.
     */
    private int hasUserSendFrom;
    private String userSendFromNick;
    private String userSendFromHeadImg;
    private String userSendGoldFrom;
    /**
     * Follows the same pattern as hasUserSendFrom, for the "to" side.
     */
    private int hasUserSendTo;
    private String userSendToNick;
    private String userSendToHeadImg;
    private String userSendGoldTo;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getAuthorIdFrom() {
        return authorIdFrom;
    }

    public void setAuthorIdFrom(String authorIdFrom) {
        this.authorIdFrom = authorIdFrom;
    }

    public int getAuthorFromIncome() {
        return authorFromIncome;
    }

    public void setAuthorFromIncome(int authorFromIncome) {
        this.authorFromIncome = authorFromIncome;
    }

    public String getAuthorFromNick() {
        return authorFromNick;
    }

    public void setAuthorFromNick(String authorFromNick) {
        this.authorFromNick = authorFromNick;
    }

    public String getAuthorFromHeadImg() {
        return authorFromHeadImg;
    }

    public void setAuthorFromHeadImg(String authorFromHeadImg) {
        this.authorFromHeadImg = authorFromHeadImg;
    }

    public int getAuthorToIncome() {
        return authorToIncome;
    }

    public void setAuthorToIncome(int authorToIncome) {
        this.authorToIncome = authorToIncome;
    }

    public String getAuthorIdTo() {
        return authorIdTo;
    }

    public void setAuthorIdTo(String authorIdTo) {
        this.authorIdTo = authorIdTo;
    }

    public String getAuthorToNick() {
        return authorToNick;
    }

    public void setAuthorToNick(String authorToNick) {
        this.authorToNick = authorToNick;
    }

    public String getAuthorToDiamond() {
        return authorToDiamond;
    }

    public void setAuthorToDiamond(String authorToDiamond) {
        this.authorToDiamond = authorToDiamond;
    }

    public int getHasUserSendFrom() {
        return hasUserSendFrom;
    }

    public void setHasUserSendFrom(int hasUserSendFrom) {
        this.hasUserSendFrom = hasUserSendFrom;
    }

    public String getUserSendFromNick() {
        return userSendFromNick;
    }

    public void setUserSendFromNick(String userSendFromNick) {
        this.userSendFromNick = userSendFromNick;
    }

    public String getUserSendFromHeadImg() {
        return userSendFromHeadImg;
    }

    public void setUserSendFromHeadImg(String userSendFromHeadImg) {
        this.userSendFromHeadImg = userSendFromHeadImg;
    }

    public String getUserSendGoldFrom() {
        return userSendGoldFrom;
    }

    public void setUserSendGoldFrom(String userSendGoldFrom) {
        this.userSendGoldFrom = userSendGoldFrom;
    }

    public int getHasUserSendTo() {
        return hasUserSendTo;
    }

    public void setHasUserSendTo(int hasUserSendTo) {
        this.hasUserSendTo = hasUserSendTo;
    }

    public String getUserSendToNick() {
        return userSendToNick;
    }

    public void setUserSendToNick(String userSendToNick) {
        this.userSendToNick = userSendToNick;
    }

    public String getUserSendToHeadImg() {
        return userSendToHeadImg;
    }

    public void setUserSendToHeadImg(String userSendToHeadImg) {
        this.userSendToHeadImg = userSendToHeadImg;
    }

    public String getUserSendGoldTo() {
        return userSendGoldTo;
    }

    public void setUserSendGoldTo(String userSendGoldTo) {
        this.userSendGoldTo = userSendGoldTo;
    }
}
