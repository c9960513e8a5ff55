// Stand-in for the Brivetor payment SDK's payment screen (the SDK's core is not in the tree and its
// payment server can't be had). It is started with the extra "request" (PayRequest) and shows the
// amount and description with a cancel button, and over it the SDK's in-tree ui: the method list
// (SelectPaymentFragment, more methods by country), then the chosen method's form (FillFormPaymentFragment;
// the form a method asks for, which the Brivetor server would hand out, is made here: see formFor).
// A filled form is kept in the request and the payment then waits for the payer. Nothing pays by itself: only a test's own call ends
// the payment (finishPending / failPending); cancelling or going back answers RESULT_CANCEL. Results,
// as the SDK gives them: RESULT_OK 770 with "data" (PayResponse), RESULT_CANCEL 771, RESULT_ERROR 772
// with "description".
package com.brivetor.android.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivetor.android.sdk.model.FormItem;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PayResponse;
import com.brivetor.android.sdk.ui.FillFormPaymentFragment;
import com.brivetor.android.sdk.ui.SelectPaymentFragment;
import com.brivetor.android.sdk.util.SdkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class BrivetorActivity extends FragmentActivity {

    public static final int RESULT_OK = 770;
    public static final int RESULT_CANCEL = 771;
    public static final int RESULT_ERROR = 772;

    private static WeakReference<BrivetorActivity> current;

    private PayRequest request;
    private boolean submitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = (PayRequest) getIntent().getSerializableExtra("request");
        if (request == null) {
            answerError("Missing payment request");
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView amount = new TextView(this);
        amount.setText(String.format(Locale.US, "%.2f %s", request.getAmount(),
                request.getCurrency() == null ? "" : request.getCurrency()));
        TextView description = new TextView(this);
        description.setText(request.getDescription());
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> answerCancel());
        layout.addView(amount);
        layout.addView(description);
        layout.addView(cancel);
        setContentView(layout);
        current = new WeakReference<>(this);
        SdkUtils.setPayRequest(request);
        SelectPaymentFragment.newInstance(this).showAllowingStateLoss(getSupportFragmentManager(),
                SelectPaymentFragment.TAG);
    }

    /** The values the payer filled in travel in the request. */
    public PayRequest getPaymentParams() {
        return request;
    }

    /**
     * A method was chosen: its form is shown. A filled form: the payment is submitted and waits for the
     * payer (the forms close, the amount and cancel button stay).
     */
    public void startPayment(PayRequest payRequest, boolean retry) {
        if (payRequest == null || payRequest.getPMId() == null) {
            return;
        }
        if (payRequest.getForm() != null && isFilled(payRequest)) {
            submitted = true;
            closeDialogs();
            return;
        }
        payRequest.setForm(formFor(payRequest.getPMId()));
        FillFormPaymentFragment.newInstance(this).showAllowingStateLoss(getSupportFragmentManager(),
                FillFormPaymentFragment.FRAGMENT_TAG);
    }

    /** True once a filled form was submitted. */
    public boolean isSubmitted() {
        return submitted;
    }

    private static boolean isFilled(PayRequest payRequest) {
        for (FormItem item : payRequest.getForm()) {
            if (item.key != null && payRequest.get(item.key) == null) {
                return false;
            }
        }
        return true;
    }

    /** Card methods (ids ending in "card") ask for the card number; the others for the payer's contact. */
    static ArrayList<FormItem> formFor(String pmId) {
        ArrayList<FormItem> form = new ArrayList<>();
        if (pmId.endsWith("card")) {
            FormItem card = new FormItem(4, "card_number", "Card number", "Invalid card number");
            form.add(card);
        } else {
            FormItem name = new FormItem(1, "name", "Name", "Please enter your name");
            name.rememberable = true;
            form.add(name);
            form.add(new FormItem(9, "phone", "Phone", "Please enter your phone number"));
        }
        form.add(new FormItem(7, "email", "E-mail", "Please enter a valid e-mail address"));
        return form;
    }

    public void showMessage(String title, String message, DialogInterface.OnClickListener onOk,
                            DialogInterface.OnClickListener onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk);
        if (onCancel != null) {
            builder.setNegativeButton(android.R.string.cancel, onCancel);
        }
        builder.show();
    }

    private void closeDialogs() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void finish() {
        closeDialogs();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        answerCancel();
    }

    @Override
    protected void onDestroy() {
        if (current != null && current.get() == this) {
            current = null;
        }
        super.onDestroy();
    }

    public PayRequest getPayRequest() {
        return request;
    }

    /** Test-only: the payment screen now open, or null. */
    public static BrivetorActivity getCurrent() {
        return current == null ? null : current.get();
    }

    /**
     * Test-only: the payer finishes the open payment with this state (PayResponse.STATE_*). Returns
     * false when no payment screen is open.
     */
    public static boolean finishPending(int state) {
        BrivetorActivity activity = getCurrent();
        if (activity == null) {
            return false;
        }
        PayRequest r = activity.request;
        PayResponse response = new PayResponse(r.getOrderId(), UUID.randomUUID().toString(), r.getAmount(),
                r.getCurrency(), r.getPMId(), r.getPMName(), state);
        activity.setResult(RESULT_OK, new Intent().putExtra("data", response));
        activity.finish();
        return true;
    }

    /** Test-only: the open payment fails with this description. */
    public static boolean failPending(String description) {
        BrivetorActivity activity = getCurrent();
        if (activity == null) {
            return false;
        }
        activity.answerError(description);
        return true;
    }

    private void answerCancel() {
        setResult(RESULT_CANCEL);
        finish();
    }

    private void answerError(String description) {
        setResult(RESULT_ERROR, new Intent().putExtra("description", description));
        finish();
    }
}
