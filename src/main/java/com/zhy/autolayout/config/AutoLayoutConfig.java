/*
 * Holds one process-wide pair of sizes: the screen size read from the display and the design size
 * read from the manifest meta-data. init must run first, since both reads need the stored context.
 * The design fallback also needs the screen size already read. refresh repeats the same two reads
 * in the same order. useDeviceSize changes what the next screen read returns, so it belongs before
 * init or refresh.
 */
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Design size and screen size that AutoLayout scales by. The design size comes from the
 * application meta-data "design_width" / "design_height"; where one is absent the screen size is
 * used, so that side is not scaled.
 */
public class AutoLayoutConfig {

    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";

    /**
     * Created lazily by getInstance, which is synchronized so two threads can't each build one.
     */
    private static AutoLayoutConfig instance;

    private Context context;
    private boolean useDeviceSize;
    private int screenWidth;
    private int screenHeight;
    private int designWidth;
    private int designHeight;

    private AutoLayoutConfig() {
    }

    public static synchronized AutoLayoutConfig getInstance() {
        if (instance == null) {
            instance = new AutoLayoutConfig();
        }
        return instance;
    }

    /** Take the screen size as the whole display (bars included) rather than the app area. */
    public AutoLayoutConfig useDeviceSize() {
        this.useDeviceSize = true;
        return this;
    }

    public void init(Context context) {
        // Keeps the application context where there is one, so the singleton does not hold on to
        // an activity that passes itself in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        readScreenSize();
        readDesignSize();
    }

    /** Reads the screen size again (it changes with the orientation). */
    public void refresh() {
        // Before init the context is null and this does nothing.
        if (context != null) {
            readScreenSize();
            readDesignSize();
        }
    }

    private void readScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics covers the full display including system bars; without the flag, or
        // without a WindowManager, the resources' metrics give the area the app gets.
        if (useDeviceSize && wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private void readDesignSize() {
        // Reset first so a refresh that finds no meta-data falls back to the current screen size
        // rather than keeping old values.
        designWidth = 0;
        designHeight = 0;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                designWidth = metaData.getInt(KEY_DESIGN_WIDTH, 0);
                designHeight = metaData.getInt(KEY_DESIGN_HEIGHT, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: design_width 720 with no design_height on a 1080x1920 screen gives a 720x1920
        // design, so heights are not scaled.
        if (designWidth <= 0) {
            designWidth = screenWidth;
        }
        if (designHeight <= 0) {
            designHeight = screenHeight;
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }
}
