/*
 * Binds PkRankActivity's tab layout and view pager fields to their views by id, and
 * findRequiredViewAsType fails if a view is missing or of the wrong type. unbind nulls both fields
 * and the stored target, so a second unbind throws IllegalStateException.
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

public class PkRankActivity_ViewBinding implements Unbinder {
    private PkRankActivity target;

    @UiThread
    public PkRankActivity_ViewBinding(PkRankActivity target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkRankActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
