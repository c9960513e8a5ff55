/*
 * Connects OpenpayCardDialog's annotated fields to the views of its inflated layout and later
 * removes that wiring. The constructor looks up each id under source and stores the view in the
 * dialog's field. It also attaches an OpenpayCardClickListener to the create button. unbind may
 * run once after that; it clears every field and the listener.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class OpenpayCardDialog_ViewBinding implements Unbinder {
  private OpenpayCardDialog target;

  private View viewBtCreate;

  @UiThread
  public OpenpayCardDialog_ViewBinding(final OpenpayCardDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so the
    // layout must contain all seven ids.
    target.etHolderName = Utils.findRequiredViewAsType(source, R.id.etHolderName, "field 'etHolderName'", EditText.class);
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.etCardNumber, "field 'etCardNumber'", EditText.class);
    target.etExpiraMonth = Utils.findRequiredViewAsType(source, R.id.etExpiraMonth, "field 'etExpiraMonth'", EditText.class);
    target.etExpiraYear = Utils.findRequiredViewAsType(source, R.id.etExpiraYear, "field 'etExpiraYear'", EditText.class);
    target.etCvv2 = Utils.findRequiredViewAsType(source, R.id.etCvv2, "field 'etCvv2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btCreate, "field 'btCreate' and method 'onViewClicked'");
    target.btCreate = Utils.castView(view, R.id.btCreate, "field 'btCreate'", Button.class);
    // The button view is also kept here so unbind can detach its listener after the dialog's own
    // field has been nulled.
    viewBtCreate = view;
    view.setOnClickListener(new OpenpayCardClickListener(this, target));
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenpayCardDialog target = this.target;
    // A second unbind call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etHolderName = null;
    target.etCardNumber = null;
    target.etExpiraMonth = null;
    target.etExpiraYear = null;
    target.etCvv2 = null;
    target.btCreate = null;
    target.etEmail = null;

    viewBtCreate.setOnClickListener(null);
    viewBtCreate = null;
  }
}
