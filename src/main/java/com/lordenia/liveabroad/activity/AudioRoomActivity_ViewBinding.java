/*
 * Binds AudioRoomActivity's grid, swipe layout and go-live image from the inflated view, and sends
 * the image's clicks through AudioRoomViewClick. unbind undoes all of it.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;

public class AudioRoomActivity_ViewBinding implements Unbinder {
  private AudioRoomActivity target;

  private View goLiveView;

  @UiThread
  public AudioRoomActivity_ViewBinding(final AudioRoomActivity target, View source) {
    this.target = target;

    View view;
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The view is also kept in goLiveView, so unbind can still remove its click listener after the
    // activity's field is nulled.
    view = Utils.findRequiredView(source, R.id.golive, "field 'goLive' and method 'onViewClicked'");
    target.goLive = Utils.castView(view, R.id.golive, "field 'goLive'", ImageView.class);
    goLiveView = view;
    view.setOnClickListener(new AudioRoomViewClick(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioRoomActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.goLive = null;

      goLiveView.setOnClickListener(null);
      goLiveView = null;

  }
}
