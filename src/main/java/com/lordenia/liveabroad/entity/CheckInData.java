/*
 * Holds a user's check-in state: a check-in flag kept as an int, a day count, reminder text and
 * the reward list. Nothing is parsed here; every field stays 0 or null until its setter runs, so
 * awardList can be null.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;
import java.util.List;

public class CheckInData implements Serializable {

    private int isChcekIn;
    private int days;
    private String remind;
    private List<CheckInReward> awardList;

    public int getIsChcekIn() {
        return isChcekIn;
    }

    public void setIsChcekIn(int isChcekIn) {
        this.isChcekIn = isChcekIn;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public List<CheckInReward> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<CheckInReward> awardList) {
        this.awardList = awardList;
    }
}
