/*
 * Holder that caches a single image view for a list row.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;

public final class SingleImageHolder {

    ImageView image;

}
