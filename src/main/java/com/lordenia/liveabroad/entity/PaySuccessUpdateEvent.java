/*
 * Reports which kind of payment succeeded; the constructor sets vip to the opposite of gold, so
 * exactly one flag is true.
 */
package com.lordenia.liveabroad.entity;

public class PaySuccessUpdateEvent {
    private boolean gold;
    private boolean vip;

    public PaySuccessUpdateEvent(boolean gold) {
        this.gold = gold;
        this.vip = !gold;
    }

    public boolean isGold() {
        return gold;
    }

    public boolean isVip() {
        return vip;
    }
}
