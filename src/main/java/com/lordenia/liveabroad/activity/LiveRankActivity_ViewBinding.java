/*
 * Wires the rank screen's layout into a LiveRankActivity. The constructor finds the back button,
 * tab layout, toolbar frame and view pager in the source view, stores them in the activity's
 * fields and gives the back button a click listener. unbind reverses all of this, and may run only
 * once per binding.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;

public class LiveRankActivity_ViewBinding implements Unbinder {
  private LiveRankActivity target;

  private View backView;

  @UiThread
  public LiveRankActivity_ViewBinding(final LiveRankActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // backView keeps a reference to the button so that unbind can detach this listener later.
    view.setOnClickListener(new LiveRankClickListener(this, target));
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRankActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.back = null;
    target.tablayout = null;
    target.toolbar = null;
    target.viewPager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
