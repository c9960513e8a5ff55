/*
 * Callback that receives the banner item a user has clicked.
 */
package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.BannerItem;

public interface BannerActionListener {

    void onBannerClick(BannerItem bannerItem);
}
