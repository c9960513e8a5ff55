/*
 * Stand-in for SwipeToLoadLayout: the obfuscated name `b_2` of its OnLoadMoreListener.
 */
package com.aspsine.swipetoloadlayout;

public interface b_2 extends OnLoadMoreListener {
}
