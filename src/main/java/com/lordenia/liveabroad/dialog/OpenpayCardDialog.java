/*
 * Collects card details and an email in a form dialog and passes them to a CardPaymentPresenter
 * for payment. initData creates the presenter with this dialog as its RefreshCallback. The create
 * button checks the fields, has the presenter build a CardPayload, and submits it with the email.
 * When the presenter calls onRefresh, the dialog closes.
 */
package com.lordenia.liveabroad.dialog;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.callback.CardPayload;
import com.lordenia.liveabroad.callback.RefreshCallback;
import com.lordenia.liveabroad.presenter.CardPaymentPresenter;

public class OpenpayCardDialog
    extends BaseDialogFragment<CardPaymentPresenter> implements RefreshCallback<CardPaymentPresenter> {
  @BindView(R.id.etHolderName)
  EditText etHolderName;
  @BindView(R.id.etCardNumber)
  EditText etCardNumber;
  @BindView(R.id.etExpiraMonth)
  EditText etExpiraMonth;
  @BindView(R.id.etExpiraYear)
  EditText etExpiraYear;
  @BindView(R.id.etCvv2)
  EditText etCvv2;
  @BindView(R.id.btCreate)
  Button btCreate;
  @BindView(R.id.etEmail)
  EditText etEmail;

  @Override
  protected void setupViews() {
  }

  @Override
  protected void initData() {
    presenter = new CardPaymentPresenter(this, getActivity());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_openpay_card;
  }

  @Override
  protected int getAnimStyle() {
    return 0;
  }

  @Override
  protected int getThemeStyle() {
    return 0;
  }

  @OnClick(R.id.btCreate)
  public void onViewClicked() {
    // Fields are checked in this order: email, holder name, card number, month, year, CVV2. Only
    // the first empty one is reported, so a form with every field blank shows the email message.
    if (TextUtils.isEmpty(etEmail.getText())) {
      showError("email can not be empty");
      return;
    }
    else if (TextUtils.isEmpty(etHolderName.getText())) {
      showError("holder name can not be empty");
      return;
    }
    else if (TextUtils.isEmpty(etCardNumber.getText())) {
      showError("card number can not be empty");
      return;
    }
    else if (TextUtils.isEmpty(etExpiraMonth.getText())) {
      showError("expiry month can not be empty");
      return;
    }
    else if (TextUtils.isEmpty(etExpiraYear.getText())) {
      showError("expiry year can not be empty");
      return;
    }
    else if (TextUtils.isEmpty(etCvv2.getText())) {
      showError("cvv2 can not be empty");
      return;
    }
    // Month and year are turned into Integers here, so those two fields must hold digits only; the
    // other values are passed on as text.
    CardPayload payload = presenter.buildCardParam(
                            etHolderName.getText().toString(),
                            etCardNumber.getText().toString(),
                            Integer.valueOf(etExpiraMonth.getText().toString()),
                            Integer.valueOf(etExpiraYear.getText().toString()),
                            etCvv2.getText().toString());
    presenter.submitPayment(payload,
                            etEmail.getText().toString(),
                            0,
                            null);
  }

  @Override
  public void onRefresh() {
    // Closes the dialog when the presenter reports back through RefreshCallback.
    dismiss();
  }
}
