/*
 * Builds a_2 clients. It stores the Context it is given, and a() either rejects a null Context or
 * returns a new d built from it.
 */
package com.android.installreferrer.a;

import android.content.Context;

import androidx.annotation.UiThread;

/**
 * {@link a_2} 的构建器。
 */
public final class c {

    private final Context a;

    /**
     * The byte argument is ignored; this constructor only gives a_2.a a package-visible way to
     * reach the private one.
     */
    c(Context context, byte b) {
        this(context);
    }

    private c(Context context) {
        this.a = context;
    }

    /**
     * 返回一个 {@link a_2} 实例。
     */
    @UiThread
    public final a_2 a() {
        Context context = this.a;
        // Null is checked here rather than at construction, so a missing Context only fails once a
        // client is requested.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        return new d(context);
    }
}
