/*
 * Fills ArenaResultDialog's view fields from the given source view and clears them again in
 * unbind. The constructor looks up each field by id and type; findRequiredViewAsType throws if an
 * id is missing or its view has another type, so the dialog's layout and this list must change
 * together. The confirm button is looked up twice: once as the Button field, and once as the click
 * target kept in viewBtConfirm. The binding holds the target until unbind, and a second unbind
 * throws.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

/**
 * View binding of ArenaResultDialog: every bound view must be in dialog_arena_result, and the
 * confirm button goes to onViewClicked through a debounced listener.
 */
public class ArenaResultDialog_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind uses that as its "already cleared" marker.
   */
  private ArenaResultDialog target;

  /**
   * Kept separately because unbind nulls target.btConfirm before it removes the listener.
   */
  private View viewBtConfirm;

  @UiThread
  public ArenaResultDialog_ViewBinding(ArenaResultDialog target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message when the lookup fails.
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    target.tvLeftNickname = Utils.findRequiredViewAsType(source, R.id.tvLeftNickname, "field 'tvLeftNickname'", TextView.class);
    target.tvRightNickname = Utils.findRequiredViewAsType(source, R.id.tvRightNickname, "field 'tvRightNickname'", TextView.class);
    target.avatarLeft = Utils.findRequiredViewAsType(source, R.id.avatarLeft, "field 'avatarLeft'", ImageView.class);
    target.avatarRight = Utils.findRequiredViewAsType(source, R.id.avatarRight, "field 'avatarRight'", ImageView.class);
    target.tvCharmIncome = Utils.findRequiredViewAsType(source, R.id.tvCharmIncome, "field 'tvCharmIncome'", TextView.class);
    target.tvAudienceNumber = Utils.findRequiredViewAsType(source, R.id.tvAudienceNumber, "field 'tvAudienceNumber'", TextView.class);
    target.tvExtraPrice = Utils.findRequiredViewAsType(source, R.id.tvExtraPrice, "field 'tvExtraPrice'", TextView.class);
    target.dataExtraPrice = Utils.findRequiredViewAsType(source, R.id.dataExtraPrice, "field 'dataExtraPrice'", TextView.class);
    target.tvResultText = Utils.findRequiredViewAsType(source, R.id.tvResultText, "field 'tvResultText'", TextView.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.ivResult, "field 'ivResult'", ImageView.class);
    target.ivRichmanLeft = Utils.findRequiredViewAsType(source, R.id.ivRichmanLeft, "field 'ivRichmanLeft'", ImageView.class);
    target.tvRichmanLeftName = Utils.findRequiredViewAsType(source, R.id.tvRichmanLeftName, "field 'tvRichmanLeftName'", TextView.class);
    target.tvRichmanLeftContributon = Utils.findRequiredViewAsType(source, R.id.tvRichmanLeftContributon, "field 'tvRichmanLeftContributon'", TextView.class);
    target.ivRichmanRight = Utils.findRequiredViewAsType(source, R.id.ivRichmanRight, "field 'ivRichmanRight'", ImageView.class);
    target.tvRichmanRightName = Utils.findRequiredViewAsType(source, R.id.tvRichmanRightName, "field 'tvRichmanRightName'", TextView.class);
    target.tvRichmanRightContributon = Utils.findRequiredViewAsType(source, R.id.tvRichmanRightContributon, "field 'tvRichmanRightContributon'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", Button.class);
    // Second lookup of the same id for the click; the string names the method for error messages.
    View view = Utils.findRequiredView(source, R.id.btConfirm, "method 'onViewClicked'");
    viewBtConfirm = view;
    // The listener is constructed with both this binding and the dialog; unbind removes it.
    view.setOnClickListener(new ArenaResultClick(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the lines below can still null the
    // dialog's fields.
    ArenaResultDialog target = this.target;
    // A second unbind fails fast instead of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
    target.tvLeftNickname = null;
    target.tvRightNickname = null;
    target.avatarLeft = null;
    target.avatarRight = null;
    target.tvCharmIncome = null;
    target.tvAudienceNumber = null;
    target.tvExtraPrice = null;
    target.dataExtraPrice = null;
    target.tvResultText = null;
    target.ivResult = null;
    target.ivRichmanLeft = null;
    target.tvRichmanLeftName = null;
    target.tvRichmanLeftContributon = null;
    target.ivRichmanRight = null;
    target.tvRichmanRightName = null;
    target.tvRichmanRightContributon = null;
    target.btConfirm = null;

    // After this, clicks on the button no longer reach the listener built with this binding and
    // the dialog.
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
