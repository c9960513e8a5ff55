/*
 * Binds PKArenaGoingOnFragment's RecyclerView and SwipeToLoadLayout fields to their views by id,
 * and unbind sets both back to null.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;

public class PKArenaGoingOnFragment_ViewBinding implements Unbinder {
  private PKArenaGoingOnFragment target;

  @UiThread
  public PKArenaGoingOnFragment_ViewBinding(PKArenaGoingOnFragment target, View source) {
    this.target = target;

    target.rvBattles = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvBattles'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKArenaGoingOnFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBattles = null;
    target.swipeToLoadLayout = null;
  }
}
