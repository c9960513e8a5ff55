/*
 * A list of AutoAttr objects for one view: add collects them, and apply runs each one in insertion
 * order, so when two attributes write the same field the later one wins. forView builds such a
 * list from the sizes a view already holds. It picks attributes by Attrs flags and turns the
 * single base choice into the baseWidth/baseHeight flag sets that each attribute reads.
 */
package com.zhy.autolayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.attr.Attrs;
import com.zhy.autolayout.attr.AutoAttr;
import com.zhy.autolayout.attr.Height;
import com.zhy.autolayout.attr.MarginBottom;
import com.zhy.autolayout.attr.MarginLeft;
import com.zhy.autolayout.attr.MarginRight;
import com.zhy.autolayout.attr.MarginTop;
import com.zhy.autolayout.attr.PaddingBottom;
import com.zhy.autolayout.attr.PaddingLeft;
import com.zhy.autolayout.attr.PaddingRight;
import com.zhy.autolayout.attr.PaddingTop;
import com.zhy.autolayout.attr.TextSize;
import com.zhy.autolayout.attr.Width;
import com.zhy.autolayout.config.AutoLayoutConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The size attributes of one view that AutoLayout scales; apply(View) writes the scaled values.
 */
public class AutoLayoutInfo {

    private final List<AutoAttr> autoAttrs = new ArrayList<>();

    public void add(AutoAttr autoAttr) {
        autoAttrs.add(autoAttr);
    }

    public void apply(View view) {
        for (AutoAttr autoAttr : autoAttrs) {
            autoAttr.apply(view);
        }
    }

    /**
     * Reads the sizes a view holds now (layout width/height, margins, paddings, text size) for the
     * attributes named in attrs (Attrs flags); base says which screen side they scale by
     * (AutoAttr.BASE_WIDTH, BASE_HEIGHT, or BASE_DEFAULT for each attribute's own side).
     * Only sizes already fixed in pixels count (not match_parent / wrap_content).
     */
    public static AutoLayoutInfo forView(View view, int attrs, int base) {
        if (view == null) {
            return null;
        }
        AutoLayoutConfig config = AutoLayoutConfig.getInstance();
        // A design size of zero or less means the config is not set up yet, so it is initialized
        // from this view's context before any value is read.
        if (config.getDesignWidth() <= 0 || config.getDesignHeight() <= 0) {
            config.init(view.getContext());
        }
        // ~0 sets every bit, so with BASE_WIDTH every attribute finds its flag in baseWidth and
        // scales by screen width, and BASE_HEIGHT does the same through baseHeight. BASE_DEFAULT,
        // or any other value, leaves both at 0, so each attribute uses its own default side.
        int baseWidth = base == AutoAttr.BASE_WIDTH ? ~0 : 0;
        int baseHeight = base == AutoAttr.BASE_HEIGHT ? ~0 : 0;
        AutoLayoutInfo info = new AutoLayoutInfo();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // The value must be positive: MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail this test
            // and are left as they are.
            if ((attrs & Attrs.WIDTH) != 0 && params.width > 0) {
                info.add(new Width(params.width, baseWidth, baseHeight));
            }
            if ((attrs & Attrs.HEIGHT) != 0 && params.height > 0) {
                info.add(new Height(params.height, baseWidth, baseHeight));
            }
            // Margin attributes are added only when the params carry margin fields.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                // MARGIN selects all four sides, and each side flag selects only its own; e.g.
                // attrs = MARGIN_TOP (64) adds only MarginTop. Margins are added even when zero,
                // and apply keeps zero as zero.
                if ((attrs & (Attrs.MARGIN | Attrs.MARGIN_LEFT)) != 0) {
                    info.add(new MarginLeft(lp.leftMargin, baseWidth, baseHeight));
                }
                if ((attrs & (Attrs.MARGIN | Attrs.MARGIN_TOP)) != 0) {
                    info.add(new MarginTop(lp.topMargin, baseWidth, baseHeight));
                }
                if ((attrs & (Attrs.MARGIN | Attrs.MARGIN_RIGHT)) != 0) {
                    info.add(new MarginRight(lp.rightMargin, baseWidth, baseHeight));
                }
                if ((attrs & (Attrs.MARGIN | Attrs.MARGIN_BOTTOM)) != 0) {
                    info.add(new MarginBottom(lp.bottomMargin, baseWidth, baseHeight));
                }
            }
        }
        // Padding is read from the view itself, so it is collected even when the view has no
        // layout params.
        if ((attrs & (Attrs.PADDING | Attrs.PADDING_LEFT)) != 0) {
            info.add(new PaddingLeft(view.getPaddingLeft(), baseWidth, baseHeight));
        }
        if ((attrs & (Attrs.PADDING | Attrs.PADDING_TOP)) != 0) {
            info.add(new PaddingTop(view.getPaddingTop(), baseWidth, baseHeight));
        }
        if ((attrs & (Attrs.PADDING | Attrs.PADDING_RIGHT)) != 0) {
            info.add(new PaddingRight(view.getPaddingRight(), baseWidth, baseHeight));
        }
        if ((attrs & (Attrs.PADDING | Attrs.PADDING_BOTTOM)) != 0) {
            info.add(new PaddingBottom(view.getPaddingBottom(), baseWidth, baseHeight));
        }
        if ((attrs & Attrs.TEXTSIZE) != 0 && view instanceof TextView) {
            // getTextSize returns pixels as a float, and the cast drops the fraction, e.g. 31.5
            // becomes 31.
            info.add(new TextSize((int) ((TextView) view).getTextSize(), baseWidth, baseHeight));
        }
        return info;
    }

    @Override
    public String toString() {
        return "AutoLayoutInfo{autoAttrs=" + autoAttrs + '}';
    }
}
