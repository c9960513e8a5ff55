package com.lordenia.liveabroad.utils.scrollablelayout;

/**
 * Marks a page (a Fragment or a View) whose list scrolls inside a ScrollableLayout. The layout's
 * helper finds the list in the page's views; nothing needs to be implemented.
 */
public interface ScrollableChild {
}
