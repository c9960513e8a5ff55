/*
 * Scales design-unit values to the current screen from AutoLayoutConfig's screen and design sizes,
 * always rounding up. It also offers a shortcut that builds and applies AutoLayoutInfo for a
 * single view.
 */
package com.zhy.autolayout.helper;

import android.view.View;

import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.config.AutoLayoutConfig;

/**
 * 简化的布局用工具
 */
public class PixelScaler {
    private final int value;


    public PixelScaler() {
        this(1);
    }

    public PixelScaler(int value) {
        this.value = value;
    }

    /**
     * 对单个 View 应用自动布局，传入的宽高参数不参与计算
     */
    public static void applyAutoLayout(View view, int lastWidth, int lastHeight) {

        AutoLayoutInfo info = AutoLayoutInfo.forView(view, 3, 3);

        // A null info leaves the view unchanged.
        if (info != null) info.apply(view);
    }

    /**
     * 横向进行缩放
     */
    public static int scaleWidth(int value) {
        int screenWidth = AutoLayoutConfig.getInstance().getScreenWidth(); // 当前的宽度
        int baseWidth = AutoLayoutConfig.getInstance().getDesignWidth(); // 设计时的宽度
        int canvasWidth = screenWidth * value;
        // Ceiling division. With screen 1080, design 720 and value 7, 7560/720 is 10 remainder
        // 360, so 11 is returned; with value 10 the result is exactly 15. A zero design width
        // makes the modulo throw ArithmeticException.
        if (canvasWidth % baseWidth == 0) { // 如果成功整除
            return canvasWidth / baseWidth;
        }
        return canvasWidth / baseWidth + 1;
    }

    /**
     * 纵向进行缩放
     */
    public static int scaleHeight(int value) {
        int screenHeight = AutoLayoutConfig.getInstance().getScreenHeight(); // 当前的高度
        int baseHeight = AutoLayoutConfig.getInstance().getDesignHeight(); // 设计时的高度
        int canvasHeigth = screenHeight * value;
        // Uses the same ceiling rule as scaleWidth, with heights; a zero design height throws
        // ArithmeticException.
        if (canvasHeigth % baseHeight == 0) { // 如果成功整除
            return canvasHeigth / baseHeight;
        }
        return canvasHeigth / baseHeight + 1;
    }
}
