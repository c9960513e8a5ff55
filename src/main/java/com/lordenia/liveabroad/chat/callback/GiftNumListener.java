/*
 * One-method callback that hands the chosen gift count back to whoever opened the dialog.
 */
package com.lordenia.liveabroad.chat.callback;

/**
 * Receives the gift count picked in GiftNumDialog.
 */
public interface GiftNumListener {

    void selectNum(int num);
}
