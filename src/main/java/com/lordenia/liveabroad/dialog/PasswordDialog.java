/*
 * Asks for a password in a dialog and reports the outcome to a DialogResultCallback.
 * newVerifyInstance stores type 1 in the arguments and newSettingInstance stores type 2. initData
 * reads the type and, for 2, swaps the title and button text. The confirm button either cancels or
 * passes the entered password to the callback, and a tap on the root frame reports onConfirm and
 * closes.
 */
package com.lordenia.liveabroad.dialog;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.PasswordView;
import com.lordenia.liveabroad.utils.CommonUtils;

public class PasswordDialog extends BaseDialogFragment {
  @BindView(R.id.flRoot)
  FrameLayout root;
  @BindView(R.id.passwordView)
  PasswordView passwordView;
  @BindView(R.id.btConfrim)
  Button btConfrim;
  @BindView(R.id.tvTitle)
  TextView tvTitle;
  private DialogResultCallback listener;
  public void setListener(DialogResultCallback listener) {
    this.listener = listener;
  }
  /**
   * Read from the arguments in initData; it is 0 when the key is missing, and only 2 changes the
   * views.
   */
  int type;

  public static PasswordDialog newVerifyInstance() {
    PasswordDialog fragment =  new PasswordDialog();
    Bundle args = new Bundle();
    args.putInt("type", 1);
    fragment.setArguments(args);
    return fragment;
  }

  public static PasswordDialog newSettingInstance() {
    PasswordDialog fragment =  new PasswordDialog();
    Bundle args = new Bundle();
    args.putInt("type", 2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void setupViews() {
    // Any tap on the root frame counts as confirmation and closes the dialog, even when no
    // callback is set.
    root.setOnClickListener(view -> {
      if(listener != null) listener.onConfirm();
      dismiss();
    });
    // Input events from the password view go to a PasswordDialogInputListener that holds this
    // dialog.
    passwordView.setPasswordListener(new PasswordDialogInputListener(this));
  }

  @Override
  protected void initData() {
    if (getArguments() == null) {
      dismiss();
      return;
    }
    type = getArguments().getInt("type", 0);
    if (type == 2) {
      tvTitle.setText(R.string.setting_password);
      btConfrim.setText(R.string.string_confirm);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_password;
  }

  @Override
  protected int getAnimStyle() {
    return 0;
  }

  @Override
  protected int getThemeStyle() {
    return R.style.styleDialog;
  }

  @OnClick(R.id.btConfrim)
  public void onViewClicked() {
    // With no callback set, the button does nothing, not even the length check.
    if (listener != null) {
      // The branch depends on the button's current label. When it equals the ask_anchor string the
      // tap means cancel, so the label from the layout or from initData decides what a tap does.
      if (btConfrim.getText().equals(getString(R.string.ask_anchor))) {
        listener.onCancel();
      } else {
        // Fewer than 4 characters shows a toast and keeps the dialog open; "123" is rejected and
        // "1234" is passed on.
        if (passwordView.getPassword().length() < 4) {
          CommonUtils.showToast(getString(R.string.please_input_4_len_pwd), Toast.LENGTH_SHORT);
          return;
        }
        listener.onResult(passwordView.getPassword());
      }
    }
  }
}
