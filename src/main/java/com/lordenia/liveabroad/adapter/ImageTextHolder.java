/*
 * Bare holder for an icon, a text and an image in a list row.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextHolder {

	ImageView icon;
	TextView text;
	ImageView image;
}
