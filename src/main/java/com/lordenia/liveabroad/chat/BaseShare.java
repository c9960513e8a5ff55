/*
 * Empty abstract base class that ShareManager extends.
 */
package com.lordenia.liveabroad.chat;

public abstract class BaseShare {
}
