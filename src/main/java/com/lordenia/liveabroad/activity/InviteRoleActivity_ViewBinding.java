/*
 * Binds InviteRoleActivity's imageView when constructed, and unbind sets it back to null. A second
 * unbind throws, because the target reference is cleared on the first one.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class InviteRoleActivity_ViewBinding implements Unbinder {
  private InviteRoleActivity target;

  @UiThread
  public InviteRoleActivity_ViewBinding(InviteRoleActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the layout has no view with this id or if that view
    // is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteRoleActivity target = this.target;
    // The target is nulled before the field, so a repeated unbind fails here rather than touching
    // a stale activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
