/*
 * Fastjson bean with a default constructor and getter/setter pairs; when a key is absent, rank or
 * score stays 0.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * The own place in a contribution ranking ("myRankInfo"), read by fastjson.
 */
public class MyRank implements Serializable {
    private int rank;
    private int score;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

}
