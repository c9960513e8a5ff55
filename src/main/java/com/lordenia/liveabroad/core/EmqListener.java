/*
 * Callbacks that EmqChatManager raises when it handles command replies from peer "10"; each
 * method's number is the command that triggers it, and onStopped and onError are also raised for
 * failure results.
 */
package com.lordenia.liveabroad.core;

public interface EmqListener {
    /**
     * 1002
     */
    void onConfirmed();

    /**
     * 1005
     * 收益回调
     */
    void onIncome(int amount);

    /**
     * 1006
     * 余额变化回调
     */
    void onGoldChanged(int userGold);

    /**
     * 1007
     */
    void onStopped();

    /**
     * 1009
     */
    void onBusy();

    /**
     * 错误提示
     */
    void onError(String errorMsg);
}
