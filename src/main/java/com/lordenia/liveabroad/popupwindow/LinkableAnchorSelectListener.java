/*
 * Callback receiving the anchor tapped in LinkableAnchorPopWindow.
 */
package com.lordenia.liveabroad.popupwindow;

import com.lordenia.liveabroad.entity.LinkableAnchor;

public interface LinkableAnchorSelectListener {
    void select(LinkableAnchor selected);
}
