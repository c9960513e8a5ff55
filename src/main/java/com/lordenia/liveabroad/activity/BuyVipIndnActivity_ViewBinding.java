/*
 * Binds the activity's view fields to the views found in the source view, and attaches click
 * listeners to two of them. The constructor fills every field and keeps its own references to the
 * two clickable views. unbind later clears the fields and detaches those listeners. unbind must
 * follow the constructor and may run only once: the first call clears target, so a second call
 * throws.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class BuyVipIndnActivity_ViewBinding implements Unbinder {
  private BuyVipIndnActivity target;

  /**
   * Kept apart from target.btBuy so that unbind can still detach the listener after it has nulled
   * the target's fields.
   */
  private View btBuyView;

  private View finishView;

  @UiThread
  public BuyVipIndnActivity_ViewBinding(final BuyVipIndnActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.indicators = Utils.findRequiredViewAsType(source, R.id.indicators, "field 'indicators'", LinearLayout.class);
    target.rlVp = Utils.findRequiredViewAsType(source, R.id.rl_vp, "field 'rlVp'", AutoRelativeLayout.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RecyclerView.class);
    target.free = Utils.findRequiredViewAsType(source, R.id.free, "field 'free'", TextView.class);
    // The view is looked up first and cast afterwards, so the raw view is available to store and
    // to receive the click listener.
    view = Utils.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'onViewClicked'");
    target.btBuy = Utils.castView(view, R.id.bt_buy, "field 'btBuy'", Button.class);
    btBuyView = view;
    // The listener gets both this binding and the target activity.
    view.setOnClickListener(new BuyVipIndnClickOne(this, target));
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    finishView = view;
    view.setOnClickListener(new BuyVipIndnClickTwo(this, target));
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", AutoRelativeLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyVipIndnActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.indicators = null;
    target.rlVp = null;
    target.llItem = null;
    target.free = null;
    target.btBuy = null;
    target.time = null;
    target.finish = null;
    target.top = null;
    target.tips = null;

    // The binding's own view references are used here, so the listeners can still be removed after
    // the target's fields were set to null above.
    btBuyView.setOnClickListener(null);
    btBuyView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
