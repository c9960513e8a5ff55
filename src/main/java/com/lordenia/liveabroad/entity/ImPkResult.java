/*
 * Holds one result record for a contest between a from side and a to side as a Serializable
 * JavaBean: 21 private fields, each with a plain getter and setter, plus a toString that prints
 * them all. Each side has an anchor id, head image and nick, a max_num value, an income, and a
 * user head image, nick and gold amount; a shared block holds the message type, the two IM ids,
 * user_win and extra_income. The fields carry no initializers, so Strings start as null and ints
 * as 0, and nothing here validates or derives a value. The field names match the snake_case block
 * of ImLvbItem, but user_win is a String here and an int there.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

public class ImPkResult implements Serializable{

    /**
     * An int, unlike user_win; no values are checked or named here, and 0 is the default.
     */
    private int im_custom_type;
    /**
     * The IM ids and the author ids are Strings that start as null.
     */
    private String im_custom_idfrom;
    private String im_custom_idto;
    private String author_from_id;
    private String author_to_id;

    private String authorid_from_headimg;
    private String authorid_from_nick;
    /**
     * max_num_from and max_num_to are plain ints starting at 0; the class keeps no relation
     * between them and the income fields.
     */
    private int max_num_from;
    private int author_from_income;
    private String user_from_headimg;
    private String user_from_nick;
    /**
     * The gold amounts are ints here, unlike the String userSendGold fields of ImLvbItem.
     */
    private int user_send_from_gold;

    private String authorid_to_headimg;
    private String authorid_to_nick;
    private int max_num_to;
    private int author_to_income;
    private String user_to_headimg;
    private String user_to_nick;
    private int user_send_to_gold;

    /**
     * A String, not a number or a boolean: any text is stored, null is the default, and toString
     * prints it quoted, as in ", user_win='1'".
     */
    private String user_win;
    private int extra_income;

    public int getIm_custom_type() {
        return im_custom_type;
    }

    public void setIm_custom_type(int im_custom_type) {
        this.im_custom_type = im_custom_type;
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
     * Returns the stored String untouched, so comparing it with a number needs a parse by the
     * caller, and the null default has to be handled first.
     */
    public String getUser_win() {
        return user_win;
    }

    public void setUser_win(String user_win) {
        this.user_win = user_win;
    }

    public int getExtra_income() {
        return extra_income;
    }

    public void setExtra_income(int extra_income) {
        this.extra_income = extra_income;
    }

    /**
     * Builds one line listing every field in declaration order as name=value pairs separated by ",
     * ". String fields are wrapped in single quotes and ints are not, and a null String prints as
     * 'null' through string concatenation; a fresh object, for example, starts
     * "ImPkResult{im_custom_type=0, im_custom_idfrom='null', ...". Getters are not called, so the
     * output reflects the fields directly.
     */
    @Override
    public String toString() {
        return "ImPkResult{" +
                "im_custom_type=" + im_custom_type +
                ", im_custom_idfrom='" + im_custom_idfrom + '\'' +
                ", im_custom_idto='" + im_custom_idto + '\'' +
                ", author_from_id='" + author_from_id + '\'' +
                ", author_to_id='" + author_to_id + '\'' +
                ", authorid_from_headimg='" + authorid_from_headimg + '\'' +
                ", authorid_from_nick='" + authorid_from_nick + '\'' +
                ", max_num_from=" + max_num_from +
                ", author_from_income=" + author_from_income +
                ", user_from_headimg='" + user_from_headimg + '\'' +
                ", user_from_nick='" + user_from_nick + '\'' +
                ", user_send_from_gold=" + user_send_from_gold +
                ", authorid_to_headimg='" + authorid_to_headimg + '\'' +
                ", authorid_to_nick='" + authorid_to_nick + '\'' +
                ", max_num_to=" + max_num_to +
                ", author_to_income=" + author_to_income +
                ", user_to_headimg='" + user_to_headimg + '\'' +
                ", user_to_nick='" + user_to_nick + '\'' +
                ", user_send_to_gold=" + user_send_to_gold +
                ", user_win='" + user_win + '\'' +
                ", extra_income=" + extra_income +
                '}';
    }

}
