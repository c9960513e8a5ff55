/*
 * Binds InviteDialog's ivbg, ivClose and btInvite fields from a source view and sends clicks on
 * ivClose and btInvite to onViewClicked. unbind undoes the binding and may be called only once.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class InviteDialog_ViewBinding implements Unbinder {
  private InviteDialog target;

  private View ivCloseView;

  private View btInviteView;

  @UiThread
  public InviteDialog_ViewBinding(final InviteDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source view or has the wrong type; the quoted text
    // names the field in the error message.
    target.ivbg = Utils.findRequiredViewAsType(source, R.id.ivbg, "field 'ivbg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    // The view is kept so that unbind can remove its click listener.
    ivCloseView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before passing the view on to the
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btInvite, "field 'btInvite' and method 'onViewClicked'");
    target.btInvite = Utils.castView(view, R.id.btInvite, "field 'btInvite'", Button.class);
    btInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivbg = null;
    target.ivClose = null;
    target.btInvite = null;

    // Removing the listeners stops the views from keeping references to the dialog after
    // unbinding.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btInviteView.setOnClickListener(null);
    btInviteView = null;
  }
}
