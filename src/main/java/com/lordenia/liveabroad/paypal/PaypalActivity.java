/*
 * Runs one PayPal payment for an order described by Intent extras. onCreate reads amount, auth
 * token, order id, currency and type, passes the token to the Braintree library, registers the
 * three listener fields on the returned object, builds a request and hands it on, then creates the
 * presenter. A nonce from the library goes to the server through the presenter, while a cancel or
 * an error is reported as order status 1 or 2. The presenter answers through onPaySuccess,
 * onPayFinish or showError, and each of these finishes the activity. onDestroy detaches the
 * presenter and unregisters the listeners.
 */
package com.lordenia.liveabroad.paypal;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.a.k;
import com.braintreepayments.api.b.ai;
import com.braintreepayments.api.b.al;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.x;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.paypal.android.sdk.onetouch.core.h;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Locale;

public class PaypalActivity extends AppCompatActivity implements PaypalPaymentCallback<PaypalPresenter> {
    private static final String TAG = PaypalActivity.class.getSimpleName();

    /**
     * Read from the "type" extra, default 1; onPaySuccess posts its event flag as true only when
     * this equals 1.
     */
    private int payType;
    private String amount;
    private String orderId;
    /**
     * The "USD" default lasts only until onCreate, which always replaces it with the "currency"
     * extra.
     */
    private String currency = "USD";

    private com.braintreepayments.api.b_2 braintreeFragment;

    private k nonceCallback;
    private com.braintreepayments.api.a.b_2 cancelCallback;
    private com.braintreepayments.api.a.c errorCallback;

    private PaypalPresenter presenter;

    /**
     * The listeners are kept in fields so that onDestroy can unregister the same instances it
     * registered.
     */
    public PaypalActivity() {
        nonceCallback = this::onNonceCreated;

        cancelCallback = this::onPaymentCancel;

        errorCallback = this::onPaymentError;
    }

    /**
     * Forwards the string from the argument's b() together with this order's id to the presenter,
     * which posts them as request 8005; that request's success is what shows the success toast and
     * closes the screen.
     */
    private void onNonceCreated(al paymentMethodNonce) {
        String nonce = paymentMethodNonce.b();

        presenter.sendNonce(nonce, orderId);
    }

    /**
     * Shows the cancel toast and reports status 1 with "Cancel". The screen closes through
     * onPayFinish once the report's response arrives, but the presenter sends no report when
     * orderId is null or empty.
     */
    private void onPaymentCancel(int requestCode) {
        String msg = (requestCode) + ":取消";
        CommonUtils.showToast(getString(R.string.cancel), Toast.LENGTH_SHORT);
        presenter.reportOrderStatus(1, orderId, "Cancel");
    }

    /**
     * Reports status 2 for any error. For an ErrorWithResponse the description is the value of
     * a(), then ':', then the message; other errors send only their message. The error toast shows
     * in both cases, and as with a cancel the activity closes only after the report's response.
     */
    private void onPaymentError(Exception error) {
        String result = error.getMessage();
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            presenter.reportOrderStatus(2, orderId, errorWithResponse.a() + ":" + errorWithResponse.getMessage());
            com.braintreepayments.api.exceptions.d cardErrors = errorWithResponse.c("creditCard");
            if (cardErrors != null) {
                com.braintreepayments.api.exceptions.d expirationMonthError = cardErrors.a("expirationMonth");

                if (expirationMonthError != null) {
                    String message = "expirationMonthError:" + expirationMonthError.a();
                }
            }
        } else {
            presenter.reportOrderStatus(2, orderId, error.getMessage());
        }
        CommonUtils.showToast(getString(R.string.pay_error), Toast.LENGTH_SHORT);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing string extra comes back as null; "type" falls back to 1.
        amount = getIntent().getStringExtra("amount");
        String token = getIntent().getStringExtra("auth");
        orderId = getIntent().getStringExtra("orderId");
        currency = getIntent().getStringExtra("currency");
        payType = getIntent().getIntExtra("type", 1);


        // A rejected token is caught here and leaves braintreeFragment null, so onDestroy then
        // skips unregistering.
        try {
            braintreeFragment = com.braintreepayments.api.b_2.a(this, token);
            braintreeFragment.a(nonceCallback);
            braintreeFragment.a(cancelCallback);
            braintreeFragment.a(errorCallback);
        } catch (InvalidArgumentException e) {
            // There was an issue with your authorization string.
        }
        ai parameter = new ai(amount)
                .a(currency);
        // The key is language and country joined by an underscore. For example, a device set to
        // French in Canada gives "fr_CA", and if R.array.code_country does not list it, "en_US" is
        // sent instead.
        String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String[] localeCodes = getResources().getStringArray(R.array.code_country);
        if (localeCodes.length == 0 || !Arrays.asList(localeCodes).contains(locale)) {
            locale = "en_US";
        }
        ai request = parameter.b(locale)
                .c("sale");

        x.a(braintreeFragment, request);
        presenter = new PaypalPresenter(this, this);

        h.a(this, true);
        String walletState = "paypal-wallet当前可用否 - " + h.a(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter and PaypalResponseCallback both check the presenter's view for null before
        // calling it.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (braintreeFragment != null) {
            braintreeFragment.b(nonceCallback);
            braintreeFragment.b(cancelCallback);
            braintreeFragment.b(errorCallback);

            // The removal runs only while a fragment with this tag is still registered with the
            // framework fragment manager.
            if (getFragmentManager().findFragmentByTag("com.braintreepayments.api.BraintreeFragment") != null) {
                getFragmentManager().beginTransaction().remove(braintreeFragment).commit();
            }
        }
        super.onDestroy();

    }


    /**
     * Left empty: this screen shows no loading indicator.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Any request error routed here ends the payment screen after the toast.
     */
    @Override
    public void showError(String errorMsg) {
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onPaySuccess() {
        // The event tells listeners whether this was type 1; type 2, for instance, posts false.
        Toast.makeText(getApplicationContext(), getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PaySuccessUpdateEvent(payType == 1));
        finish();
    }

    @Override
    public void onPayFinish() {
        finish();
    }

}
