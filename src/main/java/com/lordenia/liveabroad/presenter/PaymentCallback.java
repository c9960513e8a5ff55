/*
 * Receives the result of CardPaymentPresenter.submitPayment through three methods named a. The two
 * failure methods show an error through the presenter. The success method takes the token id and a
 * device session id, puts them with the send type and email into a PayParam and its CodapayExtra,
 * and tells the view to refresh.
 */
package com.lordenia.liveabroad.presenter;

import android.app.Activity;

import com.lordenia.liveabroad.adapter.GenericMarker;
import com.lordenia.liveabroad.entity.CodapayExtra;
import com.lordenia.liveabroad.entity.PayParam;
import com.lordenia.liveabroad.callback.PaymentToken;
import com.lordenia.liveabroad.callback.ValueHolder;

import mx.openpay.android.exceptions.OpenpayServiceException;

final class PaymentCallback implements mx.openpay.android.e<PaymentToken> {

    private CardPaymentPresenter presenter;
    private int sendType;
    private String email;
    private GenericMarker iGiftSend;

    PaymentCallback(CardPaymentPresenter presenter, int sendType, String email, GenericMarker iGiftSend) {
        this.presenter = presenter;
        this.sendType = sendType;
        this.email = email;
        this.iGiftSend = iGiftSend;
    }

    @Override
    public final void a(OpenpayServiceException e) {
        // Error from Openpay
        presenter.model.dismissLoading();
        // The message is the exception's simple class name, a colon and its message, such as
        // "OpenpayServiceException:" followed by the service text.
        presenter.showError(new StringBuilder().append(e.getClass().getSimpleName()).append(":").append(e.getMessage()).toString());
    }

    @Override
    public final void a() {
        // Error connecting to Openpay
        presenter.model.dismissLoading();
        presenter.showError("openpay connection exception");
    }

    @Override
    public final void a(ValueHolder<PaymentToken> paymentToken) {
        presenter.model.dismissLoading();

        String token = paymentToken.getValue().getId();

        // presenter.context must be an Activity or the cast throws ClassCastException.
        String deviceSessionId = presenter.openpay.a().getSessionId(((Activity) presenter.context));

        String prefix = "and-";
        // replace drops every "and-" in the id, not only the leading one, so "and-x1" becomes
        // "x1".
        if (deviceSessionId.startsWith(prefix)) {
            deviceSessionId = deviceSessionId.replace(prefix, "");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("token:").append(token);
        sb = new StringBuilder();
        sb.append("deviceSesstionId:").append(deviceSessionId);

        PayParam param = new PayParam();
        param.setType(sendType);
        param.setSessionId(deviceSessionId);
        param.setSourceId(token);

        CodapayExtra ce = new CodapayExtra();
        ce.setEmail(email);
        param.setCe(ce);

        if (presenter.view != null) {
            presenter.view.onRefresh();
        }
    }
}
