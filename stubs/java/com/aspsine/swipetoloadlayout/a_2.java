/*
 * Stand-in for SwipeToLoadLayout: the obfuscated name `a_2` of its OnRefreshListener.
 */
package com.aspsine.swipetoloadlayout;

public interface a_2 extends OnRefreshListener {
}
