/*
 * Binds PKArenaActivity's tab layout and view pager fields to views found in the given root, and
 * clears them again on unbind.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;

public class PKArenaActivity_ViewBinding implements Unbinder {
    private PKArenaActivity target;

    @UiThread
    public PKArenaActivity_ViewBinding(PKArenaActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or has the wrong type, and the quoted
        // field name appears in that error.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PKArenaActivity target = this.target;
        // Unbinding is one-shot; a second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
