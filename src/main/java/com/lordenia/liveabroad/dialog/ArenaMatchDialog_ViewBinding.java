/*
 * Connects the four view fields of ArenaMatchDialog to views in the inflated layout, and clears
 * them again. The constructor looks up each id in source and fails with an exception if a view is
 * absent or of another type. unbind may run once and nulls the fields, which is why
 * ArenaMatchDialog.matchEvent checks animMatchLayout for null.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.AnimMatchLayout;

public class ArenaMatchDialog_ViewBinding implements Unbinder {
  private ArenaMatchDialog target;

  @UiThread
  public ArenaMatchDialog_ViewBinding(ArenaMatchDialog target, View source) {
    this.target = target;

    target.animMatchLayout = Utils.findRequiredViewAsType(source,
        R.id.animMatchLayout, "field 'animMatchLayout'", AnimMatchLayout.class);
    target.matchAvatar = Utils.findRequiredViewAsType(source,
        R.id.matchAvatar, "field 'matchAvatar'", ImageView.class);
    target.tvMatching = Utils.findRequiredViewAsType(source,
        R.id.tvMatching, "field 'tvMatching'", TextView.class);
    target.tvMatchText = Utils.findRequiredViewAsType(source,
        R.id.tvMatchText, "field 'tvMatchText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArenaMatchDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animMatchLayout = null;
    target.matchAvatar = null;
    target.tvMatching = null;
    target.tvMatchText = null;
  }
}
