/*
 * ButterKnife binding for PaymentPopView. The constructor finds recyclerView and rootLayout in the
 * given view and assigns them to the fragment's fields; findRequiredViewAsType fails if either
 * view is missing or has the wrong type. unbind clears both fields and the target, and a second
 * call throws IllegalStateException.
 */
package com.lordenia.liveabroad.popupwindow;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class PaymentPopView_ViewBinding implements Unbinder {
    private PaymentPopView target;

    @UiThread
    public PaymentPopView_ViewBinding(PaymentPopView paymentPopView, View view) {
        this.target = paymentPopView;
        paymentPopView.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        paymentPopView.rootLayout = Utils.findRequiredViewAsType(view, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentPopView paymentPopView = this.target;
        // The target is cleared first, so it also marks the bindings as released for any later
        // call.
        if (paymentPopView != null) {
            this.target = null;
            paymentPopView.recyclerView = null;
            paymentPopView.rootLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
