/*
 * getItemOffsets splits each gap between the two cells beside it by their span positions. onDraw
 * calls getItemOffsets again for each visible child and paints exactly those offsets beneath it.
 * Without a GridLayoutManager, or for a child at NO_POSITION, all offsets are zero.
 */
package com.lordenia.liveabroad.utils.recyclerView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the cells of a grid (none on the outer edges), painted in one colour. Honours
 * the grid's span sizes, so a cell spanning two columns lines up. Built by
 * GridItemDecorationBuilder.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final Paint paint = new Paint();

    GridItemDecoration(int color, int spacing) {
        this.spacing = spacing;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = lm.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = lm.getSpanSizeLookup();
        int spanIndex = lookup.getSpanIndex(position, spanCount);
        int spanSize = lookup.getSpanSize(position);
        int row = lookup.getSpanGroupIndex(position, spanCount);
        // Example with spacing 30 and 3 columns: columns 0, 1 and 2 get left 0, 10, 20 and right
        // 20, 10, 0. Each gap is 30 and each cell loses 20 pixels of width. A cell in column 0
        // spanning 2 columns gets left 0 and right 10.
        int left = spacing * spanIndex / spanCount;
        int right = spacing - spacing * (spanIndex + spanSize) / spanCount;
        // Only rows after the first get top spacing, and the bottom offset is always 0, so no
        // space is added below the last row.
        outRect.set(left, row > 0 ? spacing : 0, right, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Testing alpha means any fully transparent colour skips painting, including the builder's
        // default of 0.
        if (paint.getAlpha() == 0) {
            return;
        }
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            c.drawRect(l - offsets.left, t - offsets.top, l, b, paint);
            c.drawRect(r, t - offsets.top, r + offsets.right, b, paint);
            c.drawRect(l, t - offsets.top, r, t, paint);
        }
    }
}
