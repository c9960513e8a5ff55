/*
 * Binds DeleteAccountDialog's checkbox and two buttons to its fields. Cancel and confirm each get
 * their own click listener, built from this binding and the dialog. unbind clears the fields and
 * listeners and throws if called twice.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class DeleteAccountDialog_ViewBinding implements Unbinder {
    private DeleteAccountDialog target;
    /**
     * Kept so unbind can detach the listeners from the views they were set on.
     */
    private View viewCancel;
    private View viewConfirm;

    @UiThread
    public DeleteAccountDialog_ViewBinding(final DeleteAccountDialog target, final View source) {
        this.target = target;
        // The checkbox gets no click listener here; the dialog sets its change listener itself.
        target.iknew = Utils.findRequiredViewAsType(source, R.id.iknew, "field 'iknew'", AppCompatCheckBox.class);
        final View cancelView = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onViewClicked'");
        target.btCancel = Utils.castView(cancelView, R.id.btCancel, "field 'btCancel'", AppCompatButton.class);
        (this.viewCancel = cancelView).setOnClickListener(new DeleteAccountClickListener(this, target));
        final View confirmView = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
        // btConfirm is also stored as a field, which the dialog's checkbox listener needs to
        // enable or disable it.
        target.btConfirm = Utils.castView(confirmView, R.id.btConfirm, "field 'btConfirm'", AppCompatButton.class);
        (this.viewConfirm = confirmView).setOnClickListener(new DeleteAccountSecondClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        final DeleteAccountDialog target = this.target;
        // Null here means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.iknew = null;
        target.btCancel = null;
        target.btConfirm = null;
        this.viewCancel.setOnClickListener(null);
        this.viewCancel = null;
        this.viewConfirm.setOnClickListener(null);
        this.viewConfirm = null;
    }
}
