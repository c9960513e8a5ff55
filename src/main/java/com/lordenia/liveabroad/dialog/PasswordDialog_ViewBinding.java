/*
 * Binds PasswordDialog's title, password view, confirm button and root frame from its layout, and
 * puts a PasswordDialogClick listener on the button. unbind can run only once. It clears the four
 * fields and detaches the listener through the button view saved here.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.PasswordView;

public class PasswordDialog_ViewBinding implements Unbinder {
  private PasswordDialog target;

  private View viewBtConfrim;

  @UiThread
  public PasswordDialog_ViewBinding(final PasswordDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.passwordView, "field 'passwordView'", PasswordView.class);
    view = Utils.findRequiredView(source, R.id.btConfrim, "field 'btConfrim' and method 'onViewClicked'");
    target.btConfrim = Utils.castView(view, R.id.btConfrim, "field 'btConfrim'", Button.class);
    viewBtConfrim = view;
    view.setOnClickListener(new PasswordDialogClick(this, target));
    target.root = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordDialog target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.passwordView = null;
    target.btConfrim = null;
    target.root = null;

    viewBtConfrim.setOnClickListener(null);
    viewBtConfrim = null;
  }
}
