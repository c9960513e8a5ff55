/*
 * Fills the five view fields of a SendAcceptLinkMacroDialog from the inflated layout, puts click
 * listener objects on the cancel and confirm views, and undoes all of this in unbind. Unbind works
 * only once, because it sets target to null and a second call throws.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class SendAcceptLinkMacroDialog_ViewBinding implements Unbinder {
  private SendAcceptLinkMacroDialog target;

  /**
   * Kept so that unbind can remove the click listener after the dialog's own field has been
   * cleared.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public SendAcceptLinkMacroDialog_ViewBinding(SendAcceptLinkMacroDialog target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    View view;
    // The view is looked up once, then cast into the dialog's field and kept locally, so the
    // listener goes on that same object.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new SendAcceptLinkMacroPrimaryClick(this, target));
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new SendAcceptLinkMacroSecondaryClick(this, target));
    // A missing view for any of these ids makes the lookup throw, with the field named in the
    // message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendAcceptLinkMacroDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvMessage = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.rootLayout = null;

    // Listeners are detached through the kept views, because the dialog's fields were set to null
    // just above.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
