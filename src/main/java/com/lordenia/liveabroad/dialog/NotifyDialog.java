package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

/**
 * Holds the content for one AlertDialog. Each show method stores the fields first, and
 * onCreateDialog reads them when the dialog is built. The instance is retained, so a recreated
 * activity (e.g. after a rotation) rebuilds the dialog from the same fields.
 */
public class NotifyDialog extends SafeShowBaseDialog {
  private String title;
  private String message;
  private String positiveText;
  private String negativeText;
  private DialogInterface.OnClickListener positiveListener;
  private DialogInterface.OnClickListener negativeListener;
  private String tag = "notifyDialog";

  /**
   * 显示对话框
   *
   * @param title 对话框标题
   * @param message 对话框内容
   * @param positiveText 按钮显示内容
   * @param cancelable 是否可以用返回键取消
   */
  public final void show(
      String title,
      String message,
      String positiveText,
      boolean cancelable,
      FragmentManager fragmentManager) {
    this.title = title;
    this.message = message;
    this.positiveText = positiveText;
    // Default listener, used when the caller passes none.
    this.positiveListener = new NotifyDialogClickListener(this);
    // This only ever turns cancelability off. An instance once shown non-cancelable stays so even
    // if a later call passes true.
    if (!cancelable) setCancelable(false);
    showSafely(fragmentManager, tag);
  }

  public final void showWithListener(
      String title,
      String message,
      String positiveText,
      boolean cancelable,
      FragmentManager fragmentManager,
      DialogInterface.OnClickListener positiveListener) {
    this.title = title;
    this.message = message;
    this.positiveText = positiveText;
    this.positiveListener = positiveListener;
    if (!cancelable) setCancelable(false);
    showSafely(fragmentManager, tag);
  }

  /** Same as showWithListener: one button whose clicks go to positiveListener. */
  public final void showDialog(
      String title,
      String message,
      String positiveText,
      boolean cancelable,
      FragmentManager fragmentManager,
      DialogInterface.OnClickListener positiveListener) {
    showWithListener(title, message, positiveText, cancelable, fragmentManager, positiveListener);
  }

  /**
   * 显示双按钮对话框
   *
   * @param title 对话框标题
   * @param message 对话框内容
   * @param negativeText 左侧按钮显示内容
   * @param positiveText 右侧按钮显示内容
   */
  public final void showWithButtons(
      String title,
      String message,
      String negativeText,
      String positiveText,
      FragmentManager fragmentManager,
      DialogInterface.OnClickListener negativeListener,
      DialogInterface.OnClickListener positiveListener) {
    this.title = title;
    this.message = message;
    this.negativeText = negativeText;
    this.positiveText = positiveText;
    this.negativeListener = negativeListener;
    this.positiveListener = positiveListener;
    // Two-button dialogs can never be closed with the back key.
    setCancelable(false);
    showSafely(fragmentManager, tag);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(title).setMessage(message).setPositiveButton(positiveText, positiveListener);
    // The negative button appears only when a listener is given; negativeText alone adds nothing.
    if (negativeListener != null) builder.setNegativeButton(negativeText, negativeListener);
    return builder.create();
  }
}
