/*
 * Gives every RecyclerView item the same padding on each side from two space values, so the gap
 * between two neighbours adds up to one full space.
 */
package com.lordenia.liveabroad.faceunity.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around list items: verticalSpace is split above and below each item,
 * horizontalSpace left and right of it, so neighbours are a whole space apart.
 */
public class VHSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpace;
    private final int horizontalSpace;

    public VHSpaceItemDecoration(int verticalSpace, int horizontalSpace) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.left = horizontalSpace / 2;
        // Right takes the remainder so an odd space is not lost: horizontalSpace 5 gives left 2
        // and right 3, and two neighbours end up 2 + 3 = 5 apart.
        outRect.right = horizontalSpace - horizontalSpace / 2;
        outRect.top = verticalSpace / 2;
        outRect.bottom = verticalSpace - verticalSpace / 2;
    }
}
