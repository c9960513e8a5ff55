/*
 * Every item gets the same offsets whatever its position or layout manager, so the outer edges
 * keep a half gap too. Example: space 5 gives 2 on the left and top and 3 on the right and bottom,
 * and adjacent items still stand 5 apart.
 */
package com.lordenia.liveabroad.utils.recyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even empty space around list and grid items: each item gets half the space on every side, so
 * neighbouring items stand space pixels apart.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        int rest = space - half;
        outRect.set(half, half, rest, rest);
    }
}
