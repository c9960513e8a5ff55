/*
 * Holds the own nick, rank, income and missing amount for the arena ranking line. fastjson fills
 * it through the setters, so an absent key leaves 0 or null.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * The own line of the arena ranking ("userWin"), read by fastjson.
 */
public class UserArenaRank implements Serializable {
    private String nick;
    /**
     * 0 when the key is absent, which the bean cannot tell apart from a rank of 0 sent by the
     * server.
     */
    private int rank;
    private int income;
    /**
     * What is still missing to enter the ranking.
     */
    private int value;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
