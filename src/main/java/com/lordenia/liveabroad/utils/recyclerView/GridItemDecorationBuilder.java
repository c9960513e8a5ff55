/*
 * Collects a colour and a spacing and hands them to GridItemDecoration's package-private
 * constructor. Values left unset stay 0, which gives no spacing and no painting.
 */
package com.lordenia.liveabroad.utils.recyclerView;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Builds a GridItemDecoration: setColor takes a colour resource, setSpacing pixels.
 */
public class GridItemDecorationBuilder {

    private final Context context;
    private int color;
    private int spacing;

    public GridItemDecorationBuilder(Context context) {
        this.context = context;
    }

    public GridItemDecorationBuilder setColor(int colorRes) {
        // The resource is resolved at once through the stored Context, so an invalid id fails here
        // rather than in build.
        this.color = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public GridItemDecorationBuilder setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public GridItemDecoration build() {
        return new GridItemDecoration(color, spacing);
    }
}
