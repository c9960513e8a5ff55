/*
 * Connects the eleven view fields of ArenaNotifyDialog to views found in source, and attaches
 * click listeners to btGo and rootLayout. The constructor looks up each id, failing with an
 * exception if a view is absent or of another type. It keeps the two clickable views in btGoView
 * and rootLayoutView. unbind clears every field, detaches both listeners and drops the saved
 * views, and it can run only once.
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

public class ArenaNotifyDialog_ViewBinding implements Unbinder {
  private ArenaNotifyDialog target;

  /**
   * Kept so unbind can remove the listener from this view after the dialog's fields are nulled.
   */
  private View btGoView;

  private View rootLayoutView;

  @UiThread
  public ArenaNotifyDialog_ViewBinding(final ArenaNotifyDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source,
        R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.iconPk = Utils.findRequiredViewAsType(source,
        R.id.iconPk, "field 'iconPk'", ImageView.class);
    target.avatarLeft = Utils.findRequiredViewAsType(source,
        R.id.avatarLeft, "field 'avatarLeft'", ImageView.class);
    target.tvNameLeft = Utils.findRequiredViewAsType(source,
        R.id.tvNameLeft, "field 'tvNameLeft'", TextView.class);
    target.tvCharismaLeft = Utils.findRequiredViewAsType(source,
        R.id.tvCharismaLeft, "field 'tvCharismaLeft'", TextView.class);
    target.avatarRight = Utils.findRequiredViewAsType(source,
        R.id.avatarRight, "field 'avatarRight'", ImageView.class);
    target.tvNameRight = Utils.findRequiredViewAsType(source,
        R.id.tvNameRight, "field 'tvNameRight'", TextView.class);
    target.tvCharismaRight = Utils.findRequiredViewAsType(source,
        R.id.tvCharismaRight, "field 'tvCharismaRight'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source,
        R.id.textView, "field 'textView'", TextView.class);
    View view;
    // findRequiredView and castView are called separately here because the same view is needed
    // both for the field and for setOnClickListener.
    view = Utils.findRequiredView(source,
        R.id.btGo, "field 'btGo' and method 'onViewClicked'");
    target.btGo = Utils.castView(view,
        R.id.btGo, "field 'btGo'", Button.class);
    btGoView = view;
    // Each listener is built from this binding and the dialog. The two views get different
    // listener classes.
    view.setOnClickListener(new ArenaNotifyClickListener(this, target));
    view = Utils.findRequiredView(source,
        R.id.rootLayout, "field 'rootLayout' and method 'onViewClicked'");
    target.rootLayout = Utils.castView(view,
        R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new ArenaNotifyClick(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ArenaNotifyDialog target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.iconPk = null;
    target.avatarLeft = null;
    target.tvNameLeft = null;
    target.tvCharismaLeft = null;
    target.avatarRight = null;
    target.tvNameRight = null;
    target.tvCharismaRight = null;
    target.textView = null;
    target.btGo = null;
    target.rootLayout = null;

    // Listeners are detached through the saved views, because the dialog's own fields were nulled
    // just above.
    btGoView.setOnClickListener(null);
    btGoView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
