package payment.core;

/**
 * Codes are what SdkConfig keeps as channelCode; DEFAULT's -1 matches an unset builder.
 */
public enum PaymentProvider {
    DEFAULT(-1),
    PAYPAL(10),
    EBAY(11),
    BRAINTREE(12);

    private int code;

    private PaymentProvider(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
