/*
 * Connects BuyVipIndiaActivity's @BindView fields and its two click handlers to the inflated
 * views, and undoes all of it in unbind. The constructor fails fast with a descriptive message if
 * any required view id is missing or has the wrong type. The buy button and the finish image keep
 * their View references so that unbind can later detach their listeners.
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

public class BuyVipIndiaActivity_ViewBinding implements Unbinder {
    private BuyVipIndiaActivity target;

    private View btBuyView;
    private View finishView;

    @UiThread
    public BuyVipIndiaActivity_ViewBinding(BuyVipIndiaActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or is not of the given class; the
        // quoted text names the field in that error.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.indicators = Utils.findRequiredViewAsType(source, R.id.indicators, "field 'indicators'", LinearLayout.class);
        target.rlVp = Utils.findRequiredViewAsType(source, R.id.rl_vp, "field 'rlVp'", AutoRelativeLayout.class);
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RecyclerView.class);
        target.free = Utils.findRequiredViewAsType(source, R.id.free, "field 'free'", TextView.class);
        // The view is fetched as a plain View first, so the same reference serves both the field
        // cast and the click listener.
        View view = Utils.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'onViewClicked'");
        target.btBuy = Utils.castView(view, R.id.bt_buy, "field 'btBuy'", Button.class);
        btBuyView = view;
        view.setOnClickListener(new BuyVipIndiaClickOne(this, target));
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
        target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
        finishView = view;
        view.setOnClickListener(new BuyVipIndiaClickTwo(this, target));
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", AutoRelativeLayout.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyVipIndiaActivity target = this.target;
        // unbind may run only once: a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after the layout is released.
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

        // Removing the listeners drops their reference to the activity, so a view that outlives
        // the screen does not keep it alive.
        btBuyView.setOnClickListener(null);
        btBuyView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
