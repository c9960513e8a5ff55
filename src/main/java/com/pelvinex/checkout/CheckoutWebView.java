/*
 * Builds the checkout view on a CheckoutWebView2 made for the configured activity. It binds the
 * supplied bridge, gives the bridge a SessionStarter as its start callback, and loads a URL that
 * KeyBuilder builds from the option string. When a session starts, registerReceivers listens
 * through LocalBroadcastManager with a PaymentResultReceiver that holds this view, and that
 * receiver later unregisters itself.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.strings.cipher.StringCipher;

/**
 * Represents a web view with a Visa Checkout bridge.
 */
final class CheckoutWebView extends BaseBridgeView {
    private static char cipherKey1 = '\ubfbd';
    private static char cipherKey2 = '\uee25';
    private static char cipherKey3 = '\u2478';
    private static char cipherKey4 = '\u03c3';
    CheckoutConfig config;

    CheckoutWebView(CheckoutConfig config, Bridge bridge) {
        super(new CheckoutWebView2(config.getActivity()), config);
        this.config = config;
        // listener and receiver are field initializers, which run after super returns and before
        // this body, so both are already set when used here.
        bridge.setStartCallback(listener);
        BridgeBinding binding = new BridgeBinding(this, bridge);
        getBindings().put(decode("").intern(), binding);
        String url = KeyBuilder.buildKey(getContext(),
                config.getOptions().getString(), decode("").intern());
        getWebView().loadUrl(url);
    }

    protected final void registerReceivers() {
        IntentFilter filter = new IntentFilter(decode("").intern());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    // Decrypts the string two characters at a time; the first output char holds the length.
    private static String decode(String encoded) {
        char[] input = encoded.toCharArray();
        char[] output = new char[input.length];
        char[] block = new char[2];
        for (int i = 0; i < input.length; i += 2) {
            block[0] = input[i];
            block[1] = input[i + 1];
            StringCipher.decryptBlock(block, cipherKey1, cipherKey2, cipherKey3, cipherKey4);
            output[i] = block[0];
            output[i + 1] = block[1];
        }
        char length = output[0];
        return new String(output, 1, length);
    }

    BroadcastReceiver receiver = new PaymentResultReceiver(this);

    private StartListener listener = new SessionStarter(this);

}
