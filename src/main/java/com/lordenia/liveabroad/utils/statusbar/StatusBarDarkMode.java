/*
 * Asks a window for dark status bar icons by trying three routes: a vendor extra-flags method
 * found by reflection, a vendor layout-params flag field found by reflection, and on Android M and
 * later the standard light status bar flag. Reflection failures are caught and reported as false
 * rather than thrown. The combined result is true if any route applied.
 */
package com.lordenia.liveabroad.utils.statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarDarkMode {

    // Meizu: adds the dark status bar icon flag to the window's meizuFlags via reflection
    private static boolean setMeizuDarkIcon(Window window, boolean dark) {
        if (window != null) {
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // If either field does not exist on this platform, the lookup throws and the
                // method falls through to return false.
                Field darkIconField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkIconField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
                // OR-ing in the bit keeps any vendor flags that were already set.
                int flags = meizuFlagsField.getInt(attributes);
                int darkIconFlag = darkIconField.getInt(null);
                flags |= darkIconFlag;
                meizuFlagsField.setInt(attributes, flags);
                // The changed attributes must be set back on the window for the flag to take
                // effect.
                window.setAttributes(attributes);
                return true;
            } catch (Exception e) {
                ;
            }
        }

        return false;
    }

    // MIUI: calls Window.setExtraFlags with the dark status bar mode flag via reflection
    private static boolean setMiuiDarkIcon(Window window, boolean dark) {
        if (window == null) {
            return false;
        } else {
            Class windowClass = window.getClass();

            try {
                int darkModeFlag = 0;
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field darkModeField = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is not used.
                darkModeFlag = darkModeField.getInt(layoutParamsClass);
                Method setExtraFlags = windowClass.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                setExtraFlags.invoke(window, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
            } catch (Exception e) {
                return false;
            }

            try {
                // On M and later the standard flag is added as well; LAYOUT_FULLSCREEN also lets
                // content draw behind the status bar.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

                return true;
            } catch (Exception e) {
                // The vendor call has already succeeded at this point, so a failure here still
                // reports true.
                return true;
            }
        }
    }

    public static boolean setDarkStatusBar(Window window) {
        boolean miuiResult = false;
        boolean meizuResult = false;
        // Both vendor routes are always attempted, even when the first one succeeds.
        miuiResult = setMiuiDarkIcon(window, true);
        meizuResult = setMeizuDarkIcon(window, true);
        boolean systemResult = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Set regardless of the vendor results; unlike the vendor routes, this line needs a
            // non-null window.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            systemResult = true;
        }

        // False only when both vendor routes failed and the SDK is below M.
        return miuiResult || meizuResult || systemResult;
    }
}
