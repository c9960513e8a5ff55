/*
 * Binds LiveRoomContributionRankDialog's ivClose, tablayout and viewpager fields from a source
 * view and sends ivClose clicks to onViewClicked, which dismisses the dialog. unbind clears the
 * fields and the listener and throws if called twice.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;

public class LiveRoomContributionRankDialog_ViewBinding implements Unbinder {
  private LiveRoomContributionRankDialog target;

  private View ivCloseView;

  @UiThread
  public LiveRoomContributionRankDialog_ViewBinding(final LiveRoomContributionRankDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws if ivClose is missing from the source view; the quoted text names the field and
    // method in the message.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    // The view is kept so that unbind can remove its click listener.
    ivCloseView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before dismissing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRoomContributionRankDialog target = this.target;
    // target is cleared first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tablayout = null;
    target.viewpager = null;

    // Removing the listener stops the close view from keeping a reference to the dialog.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
