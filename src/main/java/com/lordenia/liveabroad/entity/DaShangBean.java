/*
 * Mutable pair of an amount and a selection flag. Nothing here keeps only one item selected, so
 * the list owner must clear the others when choosing one.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * One tip amount offered in the tip dialog, and whether it is the chosen one.
 */
public class DaShangBean implements Serializable {
    private int coin;
    private boolean select;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
