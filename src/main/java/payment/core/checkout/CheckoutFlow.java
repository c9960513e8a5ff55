package payment.core.checkout;

/**
 * The checkout flow an SdkConfig runs once one has been chosen for it; a new config has none
 * (SdkConfig.getFlow() is null until then).
 */
public interface CheckoutFlow {
}
