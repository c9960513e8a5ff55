package com.lordenia.liveabroad.utils;

import android.view.View;

import androidx.annotation.IntRange;

public final class ViewClickUtils {

    /**
     * 设置多个 View 的间隔点击事件，1 秒内，同一个 View 只能响应一次
     *
     * @param listener 回调监听
     * @param v        需要添加监听的第要给View
     */
    public static void setIntervalClickListeners(View[] v, @IntRange(from = 0) long intervalMillis, final View.OnClickListener listener) {
        applyClickListeners(v, false, 1000L, listener);
    }

    /**
     * 传入的是空数组，因此不会给任何 View 设置监听
     */
    public static void setEmptyClickListener(View v, @IntRange(from = 0) long intervalMillis, final View.OnClickListener listener) {
        applyClickListeners(new View[]{}, true, 2000L, listener);
    }

    /**
     * 设置多个 View 的单击事件，intervalMillis 内所有 View 只能响应一次
     *
     * @param listener 回调监听
     * @param v        需要添加监听的第要给View
     */
    public static void setSingleClickListeners(View[] v, @IntRange(from = 0) long intervalMillis, View.OnClickListener listener) {
        applyClickListeners(v, true, intervalMillis, listener);
    }

    /**
     * 设置 View 的点击事件
     *
     * @param singleClick 是否只允许同一时间内只响应一次
     * @param listener    回调监听
     * @param views       需要添加监听的第要给View
     */
    private static void applyClickListeners(View[] views, boolean singleClick, @IntRange(from = 0) long intervalMillis, View.OnClickListener listener) {
        if (views == null || views.length == 0) return;
        if (listener == null) return;
        // 设置点击监听
        for (View view : views) {
            if(view == null) continue;
            view.setOnClickListener(new DelegatingClickListener(singleClick, intervalMillis, listener));
        }
    }
}
