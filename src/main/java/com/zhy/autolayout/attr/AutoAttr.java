/*
 * Subclasses supply the flag bit, the default side and the setter. apply scales pxVal by the
 * chosen side and hands the result to execute.
 */
package com.zhy.autolayout.attr;

import android.view.View;

import com.zhy.autolayout.helper.PixelScaler;

/**
 * One size attribute of a view, written in design pixels, that AutoLayout scales to the screen.
 * baseWidth / baseHeight are the flag sets (layout_auto_basewidth / layout_auto_baseheight) that
 * say which attributes scale by the screen width and which by its height; an attribute named in
 * neither scales by its own default side.
 */
public abstract class AutoAttr {

    public static final int BASE_WIDTH = 1;
    public static final int BASE_HEIGHT = 2;
    /**
     * These are base choices passed to AutoLayoutInfo.forView, not flag bits; BASE_DEFAULT leaves
     * each attribute on its own side.
     */
    public static final int BASE_DEFAULT = 3;

    protected final int pxVal;
    protected final int baseWidth;
    protected final int baseHeight;

    public AutoAttr(int pxVal, int baseWidth, int baseHeight) {
        this.pxVal = pxVal;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    /** The attribute's flag bit (Attrs). */
    protected abstract int attrVal();

    /** True when the attribute scales by the screen width unless a base flag says otherwise. */
    protected abstract boolean defaultBaseWidth();

    /** Sets the scaled value on the view. */
    protected abstract void execute(View view, int val);

    public void apply(View view) {
        int val;
        // Zero stays zero. Any other value scales by its magnitude, is raised to at least 1 so a
        // nonzero design size never vanishes, and then gets its sign back, e.g. a -1 design pixel
        // that scales to 0 becomes -1.
        if (pxVal == 0) {
            val = 0;
        } else if (useBaseWidth()) {
            val = Math.max(1, PixelScaler.scaleWidth(Math.abs(pxVal))) * Integer.signum(pxVal);
        } else {
            val = Math.max(1, PixelScaler.scaleHeight(Math.abs(pxVal))) * Integer.signum(pxVal);
        }
        execute(view, val);
    }

    private boolean useBaseWidth() {
        // baseWidth is checked first, so an attribute named in both sets scales by width; e.g.
        // Height with baseWidth = 2 and baseHeight = 2 scales by width.
        if ((baseWidth & attrVal()) != 0) {
            return true;
        }
        if ((baseHeight & attrVal()) != 0) {
            return false;
        }
        return defaultBaseWidth();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{pxVal=" + pxVal + ", baseWidth=" + baseWidth
                + ", baseHeight=" + baseHeight + '}';
    }
}
