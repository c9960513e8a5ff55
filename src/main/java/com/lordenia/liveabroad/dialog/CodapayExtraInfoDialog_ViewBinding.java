/*
 * Binds CodapayExtraInfoDialog's three inputs, backdrop and two buttons to its fields. The
 * backdrop, cancel and confirm views each get their own click listener, built from this binding
 * and the dialog. Their lookup descriptions name onViewClicked as the method these clicks are tied
 * to. unbind nulls every field, detaches the three listeners and may run only once.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class CodapayExtraInfoDialog_ViewBinding implements Unbinder {
    private CodapayExtraInfoDialog target;
    /**
     * Kept so unbind can detach the listeners from the exact views they were set on.
     */
    private View viewRootLayout;
    private View viewCancel;
    private View viewConfirm;

    @UiThread
    public CodapayExtraInfoDialog_ViewBinding(final CodapayExtraInfoDialog target, final View source) {
        this.target = target;
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        // Clickable views are found first and then cast, so the raw view can keep its listener;
        // the plain inputs above use findRequiredViewAsType in one step.
        final View rootLayoutView = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onViewClicked'");
        target.rootLayout = Utils.castView(rootLayoutView, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
        (this.viewRootLayout = rootLayoutView).setOnClickListener(new CodapayExtraInfoClickListener(this, target));
        final View cancelView = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(cancelView, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        (this.viewCancel = cancelView).setOnClickListener(new CodapayExtraInfoSecondClickListener(this, target));
        final View confirmView = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(confirmView, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        (this.viewConfirm = confirmView).setOnClickListener(new CodapayExtraInfoThirdClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        final CodapayExtraInfoDialog target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops its dialog reference first; the fields are then cleared through the
        // local copy.
        this.target = null;
        target.etName = null;
        target.etPhone = null;
        target.etEmail = null;
        target.rootLayout = null;
        target.tvCancel = null;
        target.tvConfirm = null;
        // Removing the listeners stops later taps from reaching a dialog whose fields are now
        // null.
        this.viewRootLayout.setOnClickListener(null);
        this.viewRootLayout = null;
        this.viewCancel.setOnClickListener(null);
        this.viewCancel = null;
        this.viewConfirm.setOnClickListener(null);
        this.viewConfirm = null;
    }
}
