/*
 * Binds BuyGoldIndnActivity's four annotated fields to views found inside the given source view.
 * It attaches click listeners, built from this binding and the target, to the payment selector and
 * the VIP button. The constructor must finish before the activity uses those fields, and unbind
 * may run only once.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class BuyGoldIndnActivity_ViewBinding implements Unbinder {
  private BuyGoldIndnActivity target;

  /**
   * Kept separately because unbind nulls the target's field before it detaches this view's
   * listener.
   */
  private View tvPaymentSelectorView;

  private View btBuyVipView;

  @UiThread
  public BuyGoldIndnActivity_ViewBinding(BuyGoldIndnActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, the thrown error quotes this description; castView does the same if
    // the view isn't a TextView.
    view = Utils.findRequiredView(source, R.id.tvPaymentSelector, "field 'tvPaymentSelector' and method 'onViewClicked'");
    target.tvPaymentSelector = Utils.castView(view, R.id.tvPaymentSelector, "field 'tvPaymentSelector'", TextView.class);
    tvPaymentSelectorView = view;
    view.setOnClickListener(new BuyGoldIndnClickOne(this, target));
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btBuyVip, "field 'btBuyVip' and method 'onViewClicked'");
    target.btBuyVip = Utils.castView(view, R.id.btBuyVip, "field 'btBuyVip'", Button.class);
    btBuyVipView = view;
    view.setOnClickListener(new BuyGoldIndnClickTwo(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyGoldIndnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind is caught by the null check above.
    this.target = null;

    target.tvPaymentSelector = null;
    target.rv = null;
    target.tips = null;
    target.btBuyVip = null;

    tvPaymentSelectorView.setOnClickListener(null);
    tvPaymentSelectorView = null;
    btBuyVipView.setOnClickListener(null);
    btBuyVipView = null;
  }
}
