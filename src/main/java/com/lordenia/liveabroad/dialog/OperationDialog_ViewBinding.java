/*
 * Connects OperationDialog's five view fields to its layout and routes taps on three of them to
 * listener objects. The constructor resolves each id under source and assigns the view to the
 * dialog. It keeps the button, close icon and root layout views here. unbind reverses this once:
 * it nulls the fields and detaches all three listeners.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class OperationDialog_ViewBinding implements Unbinder {
  private OperationDialog target;

  private View viewButton;

  private View viewClose;

  private View viewRootLayout;

  @UiThread
  public OperationDialog_ViewBinding(final OperationDialog target, View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // Each clickable view gets its own listener class, built with this binding and the dialog; the
    // error text names onViewClicked as the method it serves.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    viewButton = view;
    view.setOnClickListener(new OperationDialogPrimaryClick(this, target));
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new OperationDialogSecondaryClick(this, target));
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onViewClicked'");
    target.rootLayout = Utils.castView(view, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    viewRootLayout = view;
    view.setOnClickListener(new OperationDialogTertiaryClick(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationDialog target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.button = null;
    target.close = null;
    target.tvTime = null;
    target.rootLayout = null;

    // Listeners are detached through the views saved here, since the dialog's own fields were just
    // set to null.
    viewButton.setOnClickListener(null);
    viewButton = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
