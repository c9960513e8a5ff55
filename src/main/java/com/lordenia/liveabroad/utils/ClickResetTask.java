/*
 * Re-enables single-click handling by setting ThrottledClickListener's shared canClick flag back
 * to true; that listener posts this task with a delay after each accepted click.
 */
package com.lordenia.liveabroad.utils;

final class ClickResetTask implements Runnable {

    @Override
    public final void run() {
        ThrottledClickListener.canClick = true;
    }
}
