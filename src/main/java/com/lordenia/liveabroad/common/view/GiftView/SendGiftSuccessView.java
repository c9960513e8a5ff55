/*
 * Callback that receives the sent gift and its count after a successful send.
 */
package com.lordenia.liveabroad.common.view.GiftView;

import com.lordenia.liveabroad.entity.GiftItem;

public interface SendGiftSuccessView {
    void onsendGiftSuccess(GiftItem item,int totalCounts);
}
