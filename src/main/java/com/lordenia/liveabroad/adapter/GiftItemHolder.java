/*
 * View cache for one gift grid cell. GiftGridAdapter fills the icon, current marker, name and coin
 * fields and keeps the holder in the cell's tag.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftItemHolder {

    ImageView icon;
    ImageView curIcon;
    TextView name;
	TextView coin;
	private GiftGridAdapter adapter;

	GiftItemHolder(GiftGridAdapter adapter) {
		this.adapter = adapter;
	}
}
