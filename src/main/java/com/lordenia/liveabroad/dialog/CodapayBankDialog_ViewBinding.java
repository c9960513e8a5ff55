/*
 * Connects CodapayBankDialog's views to its fields. The constructor looks up the close icon and
 * the bank list in the inflated layout, stores them in the dialog and attaches a click listener to
 * the icon. unbind undoes that and may run only once.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class CodapayBankDialog_ViewBinding implements Unbinder {
    private CodapayBankDialog target;
    private View viewFinish;

    @UiThread
    public CodapayBankDialog_ViewBinding(final CodapayBankDialog target, final View source) {
        this.target = target;
        // The description string is what the error names when the layout lacks this id.
        final View finishView = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
        target.finish = Utils.castView(finishView, R.id.finish, "field 'finish'", ImageView.class);
        (this.viewFinish = finishView).setOnClickListener(new CodapayBankClickListener(this, target));
        target.rvPayway = Utils.findRequiredViewAsType(source, R.id.rvPayway, "field 'rvPayway'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        final CodapayBankDialog target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.finish = null;
        target.rvPayway = null;
        this.viewFinish.setOnClickListener(null);
        this.viewFinish = null;
    }
}
