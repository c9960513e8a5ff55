/*
 * Wires BuyGoldIndiaActivity's annotated fields to views found inside a source view, using
 * ButterKnife's Utils. It also attaches click listeners, built from this binding and the target,
 * to the payment selector and the VIP button. unbind undoes all of this exactly once.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class BuyGoldIndiaActivity_ViewBinding implements Unbinder {
  private BuyGoldIndiaActivity target;

  /**
   * Kept here because unbind nulls target.tvPaymentSelector before it removes the listener, so the
   * view is still needed after that point.
   */
  private View tvPaymentSelectorView;

  private View btBuyVipView;

  @UiThread
  public BuyGoldIndiaActivity_ViewBinding(BuyGoldIndiaActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView throws an exception that quotes this
    // description, so the failure shows up at bind time.
    view = Utils.findRequiredView(source, R.id.tvPaymentSelector, "field 'tvPaymentSelector' and method 'onViewClicked'");
    target.tvPaymentSelector = Utils.castView(view, R.id.tvPaymentSelector, "field 'tvPaymentSelector'", TextView.class);
    tvPaymentSelectorView = view;
    view.setOnClickListener(new BuyGoldIndiaClickOne(this, target));
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btBuyVip, "field 'btBuyVip' and method 'onViewClicked'");
    target.btBuyVip = Utils.castView(view, R.id.btBuyVip, "field 'btBuyVip'", Button.class);
    btBuyVipView = view;
    view.setOnClickListener(new BuyGoldIndiaClickTwo(this, target));
    // Besides the fields shared with the Indn binding, this binding also fills ll with a
    // LinearLayout.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyGoldIndiaActivity target = this.target;
    // target is set to null on the first call, so any second unbind call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPaymentSelector = null;
    target.rv = null;
    target.tips = null;
    target.btBuyVip = null;
    target.ll = null;

    tvPaymentSelectorView.setOnClickListener(null);
    tvPaymentSelectorView = null;
    btBuyVipView.setOnClickListener(null);
    btBuyVipView = null;
  }
}
