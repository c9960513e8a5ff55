package payment.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

/**
 * Defaults are LIVE, disabled and channel code -1.
 */
public final class SdkConfigBuilder {
    int channelCode = -1;
    Context context;
    String clientId;
    Environment2 environment = Environment2.LIVE;
    boolean enabled = false;
    private boolean debugFlag = false;

    public SdkConfigBuilder(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new config from the values set so far.
     */
    public final SdkConfig build() {
        return new SdkConfig(this);
    }

    public final SdkConfigBuilder setEnvironment(@NonNull Environment2 environment) {
        this.environment = environment;
        return this;
    }

    /**
     * Stores only the provider's numeric code; a null provider throws NullPointerException.
     */
    public final SdkConfigBuilder setChannelCode(PaymentProvider provider) {
        channelCode = provider.getCode();
        return this;
    }

    /**
     * The annotation only flags longer values to lint; nothing checks the length at runtime.
     */
    public final SdkConfigBuilder setClientId(@NonNull @Size(max = 36) String clientId) {
        this.clientId = clientId;
        return this;
    }

    public final SdkConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
