/*
 * Carries the details of one arena challenge: the arena id, a start_user value, the challenger's
 * avatar, nickname and id, and two prices. There is only the default constructor, so every int
 * starts at 0 and every string at null until its setter runs. toString prints all seven fields,
 * which is useful for logging.
 */
package com.lordenia.liveabroad.entity;

/**
 * 打擂擂台信息
 */
public class ArenaInfo {
    private int start_user;
    private int lvb_arena_id; //擂台ID
    private String im_custom_imagefrom; //打擂人的头像
    private String im_custom_nickfrom; //打擂人昵称
    private int im_custom_idfrom; //打擂人ID
    /**
     * Both prices are strings, so callers must parse lvb_la_liu and diamond before doing any
     * arithmetic with them, and must handle text that is not a number.
     */
    private String lvb_la_liu; //底价
    private String diamond; //加冕价 diamond

    public int getStart_user() {
        return start_user;
    }

    public void setStart_user(int start_user) {
        this.start_user = start_user;
    }

    public int getLvb_arena_id() {
        return lvb_arena_id;
    }

    public void setLvb_arena_id(int lvb_arena_id) {
        this.lvb_arena_id = lvb_arena_id;
    }

    public String getIm_custom_imagefrom() {
        return im_custom_imagefrom;
    }

    public void setIm_custom_imagefrom(String im_custom_imagefrom) {
        this.im_custom_imagefrom = im_custom_imagefrom;
    }

    public String getIm_custom_nickfrom() {
        return im_custom_nickfrom;
    }

    public void setIm_custom_nickfrom(String im_custom_nickfrom) {
        this.im_custom_nickfrom = im_custom_nickfrom;
    }

    public int getIm_custom_idfrom() {
        return im_custom_idfrom;
    }

    public void setIm_custom_idfrom(int im_custom_idfrom) {
        this.im_custom_idfrom = im_custom_idfrom;
    }

    public String getLvb_la_liu() {
        return lvb_la_liu;
    }

    public void setLvb_la_liu(String lvb_la_liu) {
        this.lvb_la_liu = lvb_la_liu;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not, so a nickname that was never set
        // prints as 'null' inside the quotes.
        return "ArenaInfo{" +
                "start_user=" + start_user +
                ", lvb_arena_id=" + lvb_arena_id +
                ", im_custom_imagefrom='" + im_custom_imagefrom + '\'' +
                ", im_custom_nickfrom='" + im_custom_nickfrom + '\'' +
                ", im_custom_idfrom=" + im_custom_idfrom +
                ", lvb_la_liu='" + lvb_la_liu + '\'' +
                ", diamond='" + diamond + '\'' +
                '}';
    }
}
