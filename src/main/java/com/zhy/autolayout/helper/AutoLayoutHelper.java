/*
 * Scales the child views of a host ViewGroup using rules read from each child's XML attributes.
 * While layout params are inflated, getAutoLayoutInfo reads the basewidth and baseheight integers
 * and any of the seventeen size attributes in sizeAttrs. It wraps each dimension in a matching
 * attribute object and stores it in an AutoLayoutInfo. Later, layoutChildren walks the host's
 * children and applies the info held by each AutoLayoutParams. The first helper constructed
 * initialises the shared AutoLayoutConfig with its context, and layoutChildren refreshes that
 * config before applying anything.
 */
package com.zhy.autolayout.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.R;
import com.zhy.autolayout.attr.Height;
import com.zhy.autolayout.attr.Margin;
import com.zhy.autolayout.attr.MarginBottom;
import com.zhy.autolayout.attr.MarginLeft;
import com.zhy.autolayout.attr.MarginRight;
import com.zhy.autolayout.attr.MarginTop;
import com.zhy.autolayout.attr.MaxHeight;
import com.zhy.autolayout.attr.MaxWidth;
import com.zhy.autolayout.attr.MinHeight;
import com.zhy.autolayout.attr.MinWidth;
import com.zhy.autolayout.attr.Padding;
import com.zhy.autolayout.attr.PaddingBottom;
import com.zhy.autolayout.attr.PaddingLeft;
import com.zhy.autolayout.attr.PaddingRight;
import com.zhy.autolayout.attr.PaddingTop;
import com.zhy.autolayout.attr.TextSize;
import com.zhy.autolayout.attr.Width;
import com.zhy.autolayout.config.AutoLayoutConfig;
import com.android.billingclient.api.a_2;

/**
 * AutoLayout 的布局辅助类
 */
public final class AutoLayoutHelper {
    /**
     * Shared by all helpers; it is set once by the first constructor and never reset, so later
     * helpers reuse the config initialised with that first context.
     */
    private static AutoLayoutConfig sharedConfig; // 配置工具单例
    /**
     * Order matters: TypedArray.getIndex returns a position in this array, so the switch in
     * getAutoLayoutInfo maps 0 to textSize through 16 to minHeight. Adding, removing or reordering
     * an entry needs the same change in the switch.
     */
    private static final int[] sizeAttrs = new int[]{
            android.R.attr.textSize,
            android.R.attr.padding,
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingRight,
            android.R.attr.paddingBottom,
            android.R.attr.layout_width,
            android.R.attr.layout_height,
            android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft,
            android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight,
            android.R.attr.layout_marginBottom,
            android.R.attr.maxWidth,
            android.R.attr.maxHeight,
            android.R.attr.minWidth,
            android.R.attr.minHeight
    };

    private final ViewGroup viewGroup; // 宿主布局


    /**
     * The viewGroup must be non-null, because the first construction reads its context to
     * initialise the shared config.
     */
    public AutoLayoutHelper(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;

        // Only the first construction calls init, so the config keeps the context of whichever
        // host was created first.
        if (sharedConfig == null) { // 单例模式懒加载
            sharedConfig = AutoLayoutConfig.getInstance();
            sharedConfig.init(viewGroup.getContext());
        }
    }

    /**
     * 进行逐个的布局
     */
    public void layoutChildren() {
        // The config is refreshed once, before any child is processed, so every apply call in this
        // pass sees the same config state.
        AutoLayoutConfig.getInstance().refresh();

        int n = viewGroup.getChildCount();
        for (int i = 0; i < n; i++) {
            //遍历所有的孩子
            final View view = viewGroup.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();

            // Children whose params are not AutoLayoutParams, or whose info is null, are left
            // untouched.
            if (params instanceof AutoLayoutParams) {
                final AutoLayoutParams autoParams = (AutoLayoutParams) params;
                AutoLayoutInfo info = autoParams.getInfo();
                if (info != null) info.apply(view);
            }
        }
    }

    /**
     * Builds the scaling info for one view in two passes over attrs: first the custom basewidth
     * and baseheight integers (0 when absent), then the platform size attributes. Each accepted
     * dimension becomes one attribute object carrying the pixel size and both base values. For
     * example, layout_width=100px with padding=10px yields Width(100, baseWidth, baseHeight) and
     * Padding(10, baseWidth, baseHeight).
     */
    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoLayout_Layout);
        int baseWidth = a.getInt(R.styleable.AutoLayout_Layout_layout_auto_basewidth, 0);
        int baseHeight = a.getInt(R.styleable.AutoLayout_Layout_layout_auto_baseheight, 0);
        // The first TypedArray is recycled before the variable is reused; a recycled TypedArray
        // must not be read again.
        a.recycle();

        a = context.obtainStyledAttributes(attrs, sizeAttrs);
        // getIndexCount covers only the attributes present in attrs, so absent sizes add nothing
        // and an element that sets none of them gets an empty info.
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = a.getIndex(i);
            TypedValue value = a.peekValue(index);
            // Attributes for which a_2.a returns false are skipped before any conversion is
            // attempted.
            if (!a_2.a(value)) continue;
            int size;
            try {
                // Values that getDimensionPixelOffset cannot convert throw; the catch skips just
                // that attribute so the rest of the loop still runs.
                size = a.getDimensionPixelOffset(index, 0);
            } catch (Exception e) {
                continue;
            }

            // 下标与 sizeAttrs 中的顺序一一对应
            switch (index) {
                case 0:
                    info.add(new TextSize(size, baseWidth, baseHeight));
                    break;
                case 1:
                    info.add(new Padding(size, baseWidth, baseHeight));
                    break;
                case 2:
                    info.add(new PaddingLeft(size, baseWidth, baseHeight));
                    break;
                case 3:
                    info.add(new PaddingTop(size, baseWidth, baseHeight));
                    break;
                case 4:
                    info.add(new PaddingRight(size, baseWidth, baseHeight));
                    break;
                case 5:
                    info.add(new PaddingBottom(size, baseWidth, baseHeight));
                    break;
                case 6:
                    info.add(new Width(size, baseWidth, baseHeight));
                    break;
                case 7:
                    info.add(new Height(size, baseWidth, baseHeight));
                    break;
                case 8:
                    info.add(new Margin(size, baseWidth, baseHeight));
                    break;
                case 9:
                    info.add(new MarginLeft(size, baseWidth, baseHeight));
                    break;
                case 10:
                    info.add(new MarginTop(size, baseWidth, baseHeight));
                    break;
                case 11:
                    info.add(new MarginRight(size, baseWidth, baseHeight));
                    break;
                case 12:
                    info.add(new MarginBottom(size, baseWidth, baseHeight));
                    break;
                case 13:
                    info.add(new MaxWidth(size, baseWidth, baseHeight));
                    break;
                case 14:
                    info.add(new MaxHeight(size, baseWidth, baseHeight));
                    break;
                case 15:
                    info.add(new MinWidth(size, baseWidth, baseHeight));
                    break;
                case 16:
                    info.add(new MinHeight(size, baseWidth, baseHeight));
                    break;
            }
        }
        a.recycle();

        DebugLog.log(" getAutoLayoutInfo " + info.toString());
        return info;
    }

}
