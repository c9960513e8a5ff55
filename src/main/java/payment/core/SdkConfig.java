package payment.core;

import android.content.Context;

import payment.core.checkout.CheckoutFlow;

public final class SdkConfig {

    private boolean enabled = false;
    private boolean complete;
    private boolean ready = false;
    private Context context;
    private Environment2 environment;
    /**
     * Stays -1, the same code as PaymentProvider.DEFAULT, unless the builder set a provider.
     */
    private int channelCode = -1;
    private String clientId, token;
    private CheckoutFlow flow;

    /**
     * Copies the builder's fields once, so later builder changes don't affect this config. Token,
     * flow, ready and complete always start null or false here, whatever the builder holds.
     */
    SdkConfig(SdkConfigBuilder builder) {
        channelCode = builder.channelCode;
        clientId = builder.clientId;
        token = null;
        ready = false;
        enabled = builder.enabled;
        this.context = builder.context;
        flow = null;
        complete = false;
        environment = builder.environment;
    }

    public final Environment2 getEnvironment() {
        return environment;
    }

    public final String getClientId() {
        return clientId;
    }

    public final int getChannelCode() {
        return channelCode;
    }

    public final String getToken() {
        return token;
    }

    /**
     * Package-private, so only classes in payment.core can reach the context.
     */
    final Context getContext() {
        return context;
    }

    public final CheckoutFlow getFlow() {
        return flow;
    }

    public final boolean isComplete() {
        return complete;
    }

    public final boolean isReady() {
        return ready;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
