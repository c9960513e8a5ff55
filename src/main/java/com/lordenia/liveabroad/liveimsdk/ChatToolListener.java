/*
 * Callback that receives the view id of a tapped chat tool.
 */
package com.lordenia.liveabroad.liveimsdk;

public interface ChatToolListener {
    void onToolClick(int resId);
}
