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

/**
 * View binding of PkRankingFragment (the PK win list of one period), in the form ButterKnife
 * generates: BaseMvpFragment's ButterKnife.bind finds it by name.
 */
public class PkRankingFragment_ViewBinding implements Unbinder {
  private PkRankingFragment target;

  @UiThread
  public PkRankingFragment_ViewBinding(PkRankingFragment target, View source) {
    this.target = target;

    target.rvRanking = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvRanking'", RecyclerView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.ivTopThree = Utils.findRequiredViewAsType(source, R.id.ivTopThree, "field 'ivTopThree'", ImageView.class);
    target.tvReceiveGift = Utils.findRequiredViewAsType(source, R.id.tvReceiveGift, "field 'tvReceiveGift'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkRankingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRanking = null;
    target.tvRank = null;
    target.ivTopThree = null;
    target.tvReceiveGift = null;
    target.ivAvatar = null;
    target.swipeToLoadLayout = null;
    target.bottomLayout = null;
    target.tvNickName = null;
  }
}
