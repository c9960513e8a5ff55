// Stand-in for the Brivetor payment SDK's payment screen (the SDK's core is not in the tree and its
// payment server can't be had). It is started with the extra "request" (PayRequest) and shows the
// amount and description with a cancel button. Nothing pays by itself: only a test's own call ends
// the payment (finishPending / failPending); cancelling or going back answers RESULT_CANCEL. Results,
// as the SDK gives them: RESULT_OK 770 with "data" (PayResponse), RESULT_CANCEL 771, RESULT_ERROR 772
// with "description".
package com.brivetor.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PayResponse;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.UUID;

public class BrivetorActivity extends Activity {

    public static final int RESULT_OK = 770;
    public static final int RESULT_CANCEL = 771;
    public static final int RESULT_ERROR = 772;

    private static WeakReference<BrivetorActivity> current;

    private PayRequest request;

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
