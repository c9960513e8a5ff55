/*
 * Plain holder for a banner row's image, layout and button views.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class BannerHolderViews {
    ImageView imageView;
    LinearLayout layout;
    Button button;
}
