/*
 * Caches a row's name and letter-header views, stored as the row's tag.
 */
package com.lordenia.liveabroad.adapter;

import android.widget.TextView;

final class AreaViewHolder {
    TextView nameView;
    TextView catalogView;
}
