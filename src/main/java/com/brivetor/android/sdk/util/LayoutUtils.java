/*
 * Static factories that build layouts, layout params, dividers and list views in code for the SDK
 * screens. Each create method forwards to its shorter-named twin, so both names give the same
 * result. The params helpers return LinearLayout or RelativeLayout params. linearLayout and
 * relativeLayout attach plain ViewGroup.LayoutParams, which carry only width and height.
 */
package com.brivetor.android.sdk.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

/** Builds the views of the SDK's screens in code (the SDK ships no layouts). */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static LinearLayout.LayoutParams linearParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams createLinearParams(int width, int height) {
        return linearParams(width, height);
    }

    /**
     * Gravity here places the child within a LinearLayout parent, so it takes effect only when the
     * view is added to one.
     */
    public static LinearLayout.LayoutParams linearParamsWithGravity(int width, int height, int gravity) {
        LinearLayout.LayoutParams params = linearParams(width, height);
        params.gravity = gravity;
        return params;
    }

    public static RelativeLayout.LayoutParams relativeParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height) {
        return relativeParams(width, height);
    }

    public static LinearLayout linearLayout(Context context, int orientation, int width, int height) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        // Plain ViewGroup.LayoutParams hold no margins or gravity; a parent that needs its own
        // kind converts them when the view is added.
        layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return layout;
    }

    public static LinearLayout createLinearLayout(Context context, int orientation, int width, int height) {
        return linearLayout(context, orientation, width, height);
    }

    /** A linear layout with the given margins (left, top, right, bottom) inside its parent. */
    public static LinearLayout createSpacedLinearLayout(Context context, int orientation, int width, int height,
                                                        int left, int top, int right, int bottom) {
        // Margins need margin-capable params, hence LinearLayout params here, which suit a
        // LinearLayout parent.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        LinearLayout.LayoutParams params = linearParams(width, height);
        params.setMargins(left, top, right, bottom);
        layout.setLayoutParams(params);
        return layout;
    }

    public static RelativeLayout relativeLayout(Context context, int width, int height) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return layout;
    }

    public static RelativeLayout createRelativeLayout(Context context, int width, int height) {
        return relativeLayout(context, width, height);
    }

    /**
     * Full width, with the height taken from the content.
     */
    public static RelativeLayout createBaseRelativeLayout(Context context) {
        return relativeLayout(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A one pixel grey line across its parent. */
    public static View divider(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        // The height of 1 is in pixels, not dp, so the line stays one pixel thick at every screen
        // density.
        line.setLayoutParams(linearParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    public static View createDivider(Context context) {
        return divider(context);
    }

    public static ListView listView(Context context) {
        ListView list = new ListView(context);
        // setDivider(null) removes the separators between rows, and the list fills its parent's
        // width.
        list.setLayoutParams(linearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setDivider(null);
        return list;
    }

    public static ListView createListView(Context context) {
        return listView(context);
    }
}
