/*
 * Holds one tab's tag, fragment class and arguments. Only the fragment reference can change, and
 * it starts as null.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

final class TabInfo {
    final String tag;
    final Class<?> clazz;
    final Bundle args;
    Fragment fragment;

    TabInfo(String tag, Class<?> clazz, Bundle args) {
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }
}
