/*
 * Holds the data of one custom IM item as a Serializable JavaBean of private fields, each reached
 * through a plain getter and setter, with no validation, copying or derived values. Many groups of
 * fields share one object: from/to anchor data in both a camelCase set and a separate snake_case
 * set, plus gift, group user and anchor, system, bullet-screen, popup and game fields. Nothing in
 * the class ties a group to the action or type values. Each method reads or writes a single field,
 * so nothing keeps the parallel camelCase and snake_case fields in step, and they can hold
 * different values. Defaults matter to readers: many text fields start as "" rather than null, and
 * rank, bullet_screen_type, country_type and popup_type start at 1.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * 主要是连麦   PK  擂台用
 */
public class ImLvbItem implements Serializable{
    /**
     * Starts at 0 like every int field here that has no initializer; the class gives no meaning to
     * action or type values and checks neither, so any int that is set is read back unchanged.
     */
    private int action;
    private int type;
    /**
     * Starts at 1 rather than the int default 0, so an item whose rank is never set reads back 1;
     * getRank() returns 0 only after setRank(0) or when deserialized data carries 0.
     */
    private int rank = 1;
    /**
     * No unit or range is enforced; since the default is 0, readers cannot tell an unset time from
     * a time explicitly set to 0.
     */
    private int time;
    /**
     * Both IM id strings start as null, unlike the text fields from msgContent on, which start as
     * "", so callers reading them need a null check.
     */
    private String im_custom_idfrom;
    private String im_custom_idto;
    /**
     * Has no initializer, so getMalt_winner_text() returns null until the setter runs.
     */
    private String malt_winner_text;
    public String getMalt_winner_text() {
        return malt_winner_text;
    }

    public void setMalt_winner_text(String malt_winner_text) {
        this.malt_winner_text = malt_winner_text;
    }


    /**
     * Second accessor for group_custom_user_gold_level: it reads the same field as
     * getGroup_custom_user_gold_level, so the two always agree and only
     * setGroup_custom_user_gold_level changes the value.
     */
    public int getGoldLevel() {
        return group_custom_user_gold_level;
    }
    /**
     * Alias of getGroup_custom_user_diamond_level over the same field; for example, after
     * setGroup_custom_user_diamond_level(3) both getters return 3.
     */
    public int getDiamondLevel() {
        return group_custom_user_diamond_level;
    }
    /**
     * Returns the raw int in group_custom_userauthor with no conversion to a boolean, so any
     * nonzero value comes back exactly as set; after setGroup_custom_userauthor(2) this returns 2,
     * not 1.
     */
    public int getIsAuth(){
        return group_custom_userauthor;
    }

    public int getGroup_custom_user_diamond_level() {
        return group_custom_user_diamond_level;
    }

    public void setGroup_custom_user_diamond_level(int group_custom_user_diamond_level) {
        this.group_custom_user_diamond_level = group_custom_user_diamond_level;
    }

    public int getGroup_custom_user_gold_level() {
        return group_custom_user_gold_level;
    }

    public void setGroup_custom_user_gold_level(int group_custom_user_gold_level) {
        this.group_custom_user_gold_level = group_custom_user_gold_level;
    }

    public int getGroup_custom_userauthor() {
        return group_custom_userauthor;
    }

    public void setGroup_custom_userauthor(int group_custom_userauthor) {
        this.group_custom_userauthor = group_custom_userauthor;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Reads the camelCase authorIdFrom field, which is distinct from author_from_id behind
     * getAuthor_from_id; setting one leaves the other alone, so after setAuthorIdFrom("a") on a
     * fresh item getAuthor_from_id() is still null.
     */
    public String getAuthorIdFrom() {
        return authorIdFrom;
    }

    public void setAuthorIdFrom(String authorIdFrom) {
        this.authorIdFrom = authorIdFrom;
    }

    /**
     * authorFromIncome and author_from_income are separate ints, so getAuthorFromIncome and
     * getAuthor_from_income can return different numbers for the same item.
     */
    public int getAuthorFromIncome() {
        return authorFromIncome;
    }

    public void setAuthorFromIncome(int authorFromIncome) {
        this.authorFromIncome = authorFromIncome;
    }

    /**
     * Independent of authorid_from_nick; the same split holds between authorFromHeadImg and
     * authorid_from_headimg, and between authorToNick and authorid_to_nick.
     */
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

    /**
     * Separate from author_to_id; for example, setAuthor_to_id("b") does not change what this
     * returns.
     */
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

    /**
     * The diamond count is stored and returned as a String while the income fields are ints, so a
     * caller doing arithmetic on it must parse it and must also handle null, which is the default.
     */
    public String getAuthorToDiamond() {
        return authorToDiamond;
    }

    public void setAuthorToDiamond(String authorToDiamond) {
        this.authorToDiamond = authorToDiamond;
    }





    /**
     * An int flag rather than a boolean: it starts at 0, and the class stores any int it is given
     * without mapping it to yes or no.
     */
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

    /**
     * userSendGoldFrom is a String and starts as null, while the separate user_send_from_gold
     * behind getUser_send_from_gold is an int starting at 0.
     */
    public String getUserSendGoldFrom() {
        return userSendGoldFrom;
    }

    public void setUserSendGoldFrom(String userSendGoldFrom) {
        this.userSendGoldFrom = userSendGoldFrom;
    }

    /**
     * Mirrors hasUserSendFrom for the to side; the two flags are set independently of each other.
     */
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

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 1 for an item whose rank was never set, because of the field initializer.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getIm_custom_idfrom() {
        return im_custom_idfrom;
    }

    public void setIm_custom_idfrom(String im_custom_idfrom) {
        this.im_custom_idfrom = im_custom_idfrom;
    }

    public String getIm_custom_idto() {
        return im_custom_idto;
    }

    public void setIm_custom_idto(String im_custom_idto) {
        this.im_custom_idto = im_custom_idto;
    }

    public String getAuthor_from_id() {
        return author_from_id;
    }

    public void setAuthor_from_id(String author_from_id) {
        this.author_from_id = author_from_id;
    }

    public String getAuthor_to_id() {
        return author_to_id;
    }

    public void setAuthor_to_id(String author_to_id) {
        this.author_to_id = author_to_id;
    }

    public String getAuthorid_from_headimg() {
        return authorid_from_headimg;
    }

    public void setAuthorid_from_headimg(String authorid_from_headimg) {
        this.authorid_from_headimg = authorid_from_headimg;
    }

    public String getAuthorid_from_nick() {
        return authorid_from_nick;
    }

    public void setAuthorid_from_nick(String authorid_from_nick) {
        this.authorid_from_nick = authorid_from_nick;
    }

    public int getMax_num_from() {
        return max_num_from;
    }

    public void setMax_num_from(int max_num_from) {
        this.max_num_from = max_num_from;
    }

    public int getAuthor_from_income() {
        return author_from_income;
    }

    public void setAuthor_from_income(int author_from_income) {
        this.author_from_income = author_from_income;
    }

    public String getUser_from_headimg() {
        return user_from_headimg;
    }

    public void setUser_from_headimg(String user_from_headimg) {
        this.user_from_headimg = user_from_headimg;
    }

    public String getUser_from_nick() {
        return user_from_nick;
    }

    public void setUser_from_nick(String user_from_nick) {
        this.user_from_nick = user_from_nick;
    }

    public int getUser_send_from_gold() {
        return user_send_from_gold;
    }

    public void setUser_send_from_gold(int user_send_from_gold) {
        this.user_send_from_gold = user_send_from_gold;
    }

    public String getAuthorid_to_headimg() {
        return authorid_to_headimg;
    }

    public void setAuthorid_to_headimg(String authorid_to_headimg) {
        this.authorid_to_headimg = authorid_to_headimg;
    }

    public String getAuthorid_to_nick() {
        return authorid_to_nick;
    }

    public void setAuthorid_to_nick(String authorid_to_nick) {
        this.authorid_to_nick = authorid_to_nick;
    }

    public int getMax_num_to() {
        return max_num_to;
    }

    public void setMax_num_to(int max_num_to) {
        this.max_num_to = max_num_to;
    }

    public int getAuthor_to_income() {
        return author_to_income;
    }

    public void setAuthor_to_income(int author_to_income) {
        this.author_to_income = author_to_income;
    }

    public String getUser_to_headimg() {
        return user_to_headimg;
    }

    public void setUser_to_headimg(String user_to_headimg) {
        this.user_to_headimg = user_to_headimg;
    }

    public String getUser_to_nick() {
        return user_to_nick;
    }

    public void setUser_to_nick(String user_to_nick) {
        this.user_to_nick = user_to_nick;
    }

    public int getUser_send_to_gold() {
        return user_send_to_gold;
    }

    public void setUser_send_to_gold(int user_send_to_gold) {
        this.user_send_to_gold = user_send_to_gold;
    }

    /**
     * An int here, whereas ImPkResult stores user_win as a String, so moving the value between the
     * two classes needs a conversion; for example, the int 2 becomes the String "2".
     */
    public int getUser_win() {
        return user_win;
    }

    public void setUser_win(int user_win) {
        this.user_win = user_win;
    }

    public int getExtra_income() {
        return extra_income;
    }

    public void setExtra_income(int extra_income) {
        this.extra_income = extra_income;
    }

    /**
     * Starts as "", so unlike the snake_case anchor and user text fields above it, a fresh item
     * returns empty text here rather than null.
     */
    public String getGroup_custom_laliu() {
        return group_custom_laliu;
    }

    public void setGroup_custom_laliu(String group_custom_laliu) {
        this.group_custom_laliu = group_custom_laliu;
    }

    public String getGroup_custom_anchorheadimg() {
        return group_custom_anchorheadimg;
    }

    public void setGroup_custom_anchorheadimg(String group_custom_anchorheadimg) {
        this.group_custom_anchorheadimg = group_custom_anchorheadimg;
    }

    /**
     * Returns "" on a fresh item; the setter stores whatever it is given, including null, without
     * trimming or checks.
     */
    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getGift_custom_id() {
        return gift_custom_id;
    }

    public void setGift_custom_id(int gift_custom_id) {
        this.gift_custom_id = gift_custom_id;
    }

    public String getGift_custom_name() {
        return gift_custom_name;
    }

    public void setGift_custom_name(String gift_custom_name) {
        this.gift_custom_name = gift_custom_name;
    }

    public String getGift_custom_name_en() {
        return gift_custom_name_en;
    }

    public void setGift_custom_name_en(String gift_custom_name_en) {
        this.gift_custom_name_en = gift_custom_name_en;
    }

    public int getGift_custom_animateId() {
        return gift_custom_animateId;
    }

    public void setGift_custom_animateId(int gift_custom_animateId) {
        this.gift_custom_animateId = gift_custom_animateId;
    }

    /**
     * Starts at 0 through its initializer, the same as the int default, so a 0 here also covers
     * the never-set case.
     */
    public int getCustom_msg_usercount() {
        return custom_msg_usercount;
    }

    public String getGroup_custom_headimg() {
        return group_custom_headimg;
    }

    public void setGroup_custom_headimg(String group_custom_headimg) {
        this.group_custom_headimg = group_custom_headimg;
    }

    public void setCustom_msg_usercount(int custom_msg_usercount) {
        this.custom_msg_usercount = custom_msg_usercount;
    }

    public int getCustom_msg_host_meili() {
        return custom_msg_host_meili;
    }

    public void setCustom_msg_host_meili(int custom_msg_host_meili) {
        this.custom_msg_host_meili = custom_msg_host_meili;
    }

    /**
     * Its setter is declared further down, after the virtual-user accessors; the field starts as
     * "".
     */
    public String getGift_custom_image() {
        return gift_custom_image;
    }

    public int getGroup_custom_type() {
        return group_custom_type;
    }

    public void setGroup_custom_type(int group_custom_type) {
        this.group_custom_type = group_custom_type;
    }

    /**
     * The three custom_virtual fields have no initializers, so the id starts at 0 and the head
     * image and nick start at null, unlike the group_custom text fields, which start as "".
     */
    public int getCustom_virtual_userid() {
        return custom_virtual_userid;
    }

    public void setCustom_virtual_userid(int custom_virtual_userid) {
        this.custom_virtual_userid = custom_virtual_userid;
    }

    public String getCustom_virtual_headimg() {
        return custom_virtual_headimg;
    }

    public void setCustom_virtual_headimg(String custom_virtual_headimg) {
        this.custom_virtual_headimg = custom_virtual_headimg;
    }

    public String getCustom_virtual_usernick() {
        return custom_virtual_usernick;
    }

    public void setCustom_virtual_usernick(String custom_virtual_usernick) {
        this.custom_virtual_usernick = custom_virtual_usernick;
    }

    public void setGift_custom_image(String gift_custom_image) {
        this.gift_custom_image = gift_custom_image;
    }

    public int getGift_custom_count() {
        return gift_custom_count;
    }

    public void setGift_custom_count(int gift_custom_count) {
        this.gift_custom_count = gift_custom_count;
    }

    /**
     * group_custom_userid and group_custom_anchorid are ints, while the from/to author ids are
     * Strings, so ids from the two groups cannot be compared without a conversion.
     */
    public int getGroup_custom_userid() {
        return group_custom_userid;
    }

    public void setGroup_custom_userid(int group_custom_userid) {
        this.group_custom_userid = group_custom_userid;
    }

    public String getGroup_custom_usernick() {
        return group_custom_usernick;
    }

    public void setGroup_custom_usernick(String group_custom_usernick) {
        this.group_custom_usernick = group_custom_usernick;
    }

    public int getGroup_custom_uservip() {
        return group_custom_uservip;
    }

    public void setGroup_custom_uservip(int group_custom_uservip) {
        this.group_custom_uservip = group_custom_uservip;
    }

    public String getPopup_text() {
        return popup_text;
    }

    public void setPopup_text(String popup_text) {
        this.popup_text = popup_text;
    }

    public String getPopup_text_en() {
        return popup_text_en;
    }

    public void setPopup_text_en(String popup_text_en) {
        this.popup_text_en = popup_text_en;
    }

    /**
     * Returns 1 for a fresh item; no check limits the value to the cases listed where the field is
     * declared, so setPopup_type(7), for example, is stored and returned as 7.
     */
    public int getPopup_type() {
        return popup_type;
    }

    public void setPopup_type(int popup_type) {
        this.popup_type = popup_type;
    }

    public int getGroup_custom_anchorid() {
        return group_custom_anchorid;
    }

    public void setGroup_custom_anchorid(int group_custom_anchorid) {
        this.group_custom_anchorid = group_custom_anchorid;
    }

    public String getGroup_custom_anchornick() {
        return group_custom_anchornick;
    }

    /**
     * Starts at 1 from its initializer; any int passed to the setter is kept as is.
     */
    public int getBullet_screen_type() {
        return bullet_screen_type;
    }

    public void setBullet_screen_type(int bullet_screen_type) {
        this.bullet_screen_type = bullet_screen_type;
    }

    public void setGroup_custom_anchornick(String group_custom_anchornick) {
        this.group_custom_anchornick = group_custom_anchornick;
    }

    public String getSystem_text() {
        return system_text;
    }

    public void setSystem_text(String system_text) {
        this.system_text = system_text;
    }

    /**
     * system_text and system_text_en are separate fields that both start as ""; setting one does
     * not fill the other.
     */
    public String getSystem_text_en() {
        return system_text_en;
    }

    public void setSystem_text_en(String system_text_en) {
        this.system_text_en = system_text_en;
    }

    public String getBullet_screen_text() {
        return bullet_screen_text;
    }

    public void setBullet_screen_text(String bullet_screen_text) {
        this.bullet_screen_text = bullet_screen_text;
    }
    /**
     * Starts at 1, not 0; the setter stores any int without range checks.
     */
    public int getCountry_type() {
        return country_type;
    }

    public void setCountry_type(int country_type) {
        this.country_type = country_type;
    }

    /**
     * The camelCase from/to anchor block: ids, nicks and head images are Strings and incomes are
     * ints.
     */
    private String authorIdFrom;
    private int authorFromIncome;
    private String authorFromNick;
    private String authorFromHeadImg;
    private int authorToIncome;
    private String authorIdTo;
    private String authorToNick;
    private String authorToDiamond;//主播2钻石
    private int group_custom_user_gold_level;//金币等级
    private int group_custom_user_diamond_level;//钻石等级
    private int group_custom_userauthor;//0是未认证

    private int hasUserSendFrom;//主播是否有用户想向私聊
    private String userSendFromNick;
    private String userSendFromHeadImg;
    /**
     * Both userSendGold fields are Strings, unlike the int gold amounts in the snake_case block.
     */
    private String userSendGoldFrom;

    private int hasUserSendTo;
    private String userSendToNick;
    private String userSendToHeadImg;
    private String userSendGoldTo;

    /**
     * From here down to bullet_screen_text, text fields are given "" and counters an explicit 0,
     * so a fresh item returns empty text instead of null from these getters; a setter call with
     * null still stores null.
     */
    private String msgContent = "";
    private int group_custom_type = 0;
    private int gift_custom_id = 0;
    private String gift_custom_name = "";
    private String gift_custom_name_en = "";
    private String gift_custom_image = "";//礼物图片
    private int gift_custom_count = 0;
    /**
     * The only gift field without an initializer; as an int it still starts at 0.
     */
    private int gift_custom_animateId;
    private int group_custom_userid = 0;
    private String group_custom_usernick= "";
    private String group_custom_headimg= "";
    private int group_custom_uservip= 0;
    private int group_custom_anchorid= 0;
    private String group_custom_anchornick= "";
    private String group_custom_anchorheadimg= "";
    private String system_text= "";
    private String system_text_en= "";
    private String bullet_screen_text= "";
    /**
     * bullet_screen_type and country_type both start at 1, so their getters return 0 only if 0 has
     * been set.
     */
    private int bullet_screen_type = 1;
    private int country_type = 1;

    //弹窗
    private String popup_text= "";//弹窗消息
    private String popup_text_en= "";//弹窗消息
    private int popup_type= 1;//弹窗消息类型 1=充值成功，2=提现审核结果消息，3==信息提醒

    /**
     * This snake_case block, down to extra_income, uses the same names as the fields of
     * ImPkResult; user_win is an int here but a String there, and im_custom_type has no
     * counterpart in this class.
     */
    private String author_from_id;
    private String author_to_id;

    private String authorid_from_headimg;
    private String authorid_from_nick;
    private int max_num_from;
    private int author_from_income;
    private String user_from_headimg;
    private String user_from_nick;
    private int user_send_from_gold;

    private String authorid_to_headimg;
    private String authorid_to_nick;
    private int max_num_to;
    private int author_to_income;
    private String user_to_headimg;
    private String user_to_nick;
    private int user_send_to_gold;

    private int user_win;
    private int extra_income;
    private String group_custom_laliu = "";

    //游戏
    private int custom_msg_usercount= 0;//礼物收枪,连麦时游戏中其他用户数量
    private int custom_msg_host_meili= 0;//礼物收枪,连麦时游戏中主播的魅力值变化
    private int custom_virtual_userid;//礼物收枪，连麦时游戏中我方虚拟小号userid
    private String custom_virtual_headimg;//礼物收枪，连麦时游戏中我方虚拟小号的头像
    private String custom_virtual_usernick;//礼物收枪，连麦时游戏中我方虚拟小号的昵称
}
