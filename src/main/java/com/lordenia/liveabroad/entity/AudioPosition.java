/*
 * Models one mic seat in a linked-mic session: who sits there, their avatar, whether their mic is
 * forbidden, the seat rank and a status in which 0 or below means the seat is empty. Empty seats
 * show the add icon and the "empty mic position" string formatted with a number. That string is
 * read through the AppStatus singleton, so the constructors and getters that build it need the
 * application instance to be ready.
 */
package com.lordenia.liveabroad.entity;

import android.text.TextUtils;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;

/**
 * 连麦座位
 */
public class AudioPosition {

    public static final int APPLY_SITE = 1;  // 申请上麦
    public static final int ON_SITE = 2;     //已上麦

    /**
     * Holds either a drawable resource id (an Integer, as remove() stores it) or whatever image
     * source a caller passes in; getHeadImg replaces null with the add icon.
     */
    private Object headImg;
    private String nick;
    private boolean isforbid;//是否被禁麦
    private int userId;
    private int rank;
    private int status;

    public AudioPosition(){}

    public AudioPosition(Object headImg, String nick, int rank){
        this.headImg = headImg;
        this.nick = nick;
        this.rank = rank;
        // A seat made this way starts as an application, status 1.
        status = APPLY_SITE;
    }


    public AudioPosition(Object headImg, String nick, int status, int rank){
        this.headImg = headImg;
        this.nick = nick;
        this.rank = rank;
        this.status = status;
        // A status of 0 or below empties the seat at once through remove(), which overwrites the
        // avatar and nick that were just passed in.
        if(this.status<=0){
            remove();
        }
    }

    /**
     * Builds an empty seat labelled with position; rank stays 0, so a later remove() or an empty
     * nick labels it with 0 rather than with position.
     */
    public AudioPosition(int position){
        this.headImg = R.drawable.main_tab_first_add;
        this.nick = String.format(AppStatus.getInstance().getString(R.string.empty_mic_position),String.valueOf(position));
        status = 0;
    }

    /**
     * Resets the seat to empty: add icon, label from rank, status 0 and userId 0. isforbid and
     * rank keep their values.
     */
    public void remove(){
        this.headImg = R.drawable.main_tab_first_add;
        this.nick = String.format(AppStatus.getInstance().getString(R.string.empty_mic_position),String.valueOf(rank));
        status = 0;
        userId = 0;
    }

    public Object getHeadImg() {
        if(headImg ==null){
            return R.drawable.main_tab_first_add;
        }
        return headImg;
    }

    public void setHeadImg(Object headImg) {
        this.headImg = headImg;
    }

    public String getNick() {
        // A null or empty nick falls back to the empty-seat label, e.g. rank 3 gives that string
        // formatted with "3".
        if(TextUtils.isEmpty(nick)){
            return String.format(AppStatus.getInstance().getString(R.string.empty_mic_position),String.valueOf(rank));
        }
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public boolean isIsforbid() {
        return isforbid;
    }

    public void setIsforbid(boolean isforbid) {
        this.isforbid = isforbid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEmpty(){
        // APPLY_SITE and ON_SITE are both above 0, so only a cleared status counts as empty.
        if(status<=0){
            return true;
        }
        return false;
    }
}
