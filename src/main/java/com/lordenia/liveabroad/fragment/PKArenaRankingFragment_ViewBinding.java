/*
 * Binds the seven view fields that PKArenaRankingFragment marks with @BindView (list, rank text,
 * top-three badge, gift text, avatar, swipe layout and bottom bar) by looking each id up in the
 * inflated view; unbind sets them all back to null.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;

public class PKArenaRankingFragment_ViewBinding implements Unbinder {
  private PKArenaRankingFragment target;

  @UiThread
  public PKArenaRankingFragment_ViewBinding(PKArenaRankingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has the wrong type, and the quoted
    // field name appears in that error, so the layout must contain every one of these ids.
    target.rvRanking = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvRanking'", RecyclerView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.ivTopThree = Utils.findRequiredViewAsType(source, R.id.ivTopThree, "field 'ivTopThree'", ImageView.class);
    target.tvReceiveGift = Utils.findRequiredViewAsType(source, R.id.tvReceiveGift, "field 'tvReceiveGift'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKArenaRankingFragment target = this.target;
    // Unbinding twice throws, because the first call clears target; this reference is kept so the
    // fields can still be nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRanking = null;
    target.tvRank = null;
    target.ivTopThree = null;
    target.tvReceiveGift = null;
    target.ivAvatar = null;
    target.swipeToLoadLayout = null;
    target.bottomLayout = null;
  }
}
