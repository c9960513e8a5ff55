/*
 * Starts a checkout session for a web view. It registers the payment result receiver, makes a
 * random UUID token, stores it on the host, and puts it as an extra on an intent for
 * WebCheckoutActivity. The configured activity then starts that intent.
 */
package com.pelvinex.checkout;

import android.content.Intent;

import com.strings.cipher.StringCipher;

import java.util.UUID;

/**
 * Registers the result receiver and starts the checkout activity with a fresh token.
 */
final class SessionStarter implements StartListener {
    private static char cipherKey1 = '\ufe92';
    private static char cipherKey2 = '\ucbf6';
    private static char cipherKey3 = '\uec4b';
    private static char cipherKey4 = '\uf145';
    private CheckoutWebView host;

    SessionStarter(CheckoutWebView host) {
        this.host = host;
    }

    @Override
    public final void start() {
        // Registering before startActivity means the receiver is already listening when the new
        // activity runs.
        host.registerReceivers();
        String sdkTokenId = UUID.randomUUID().toString();
        Intent intent = new Intent(host.config.getActivity(),WebCheckoutActivity.class);
        intent.putExtra(decode("").intern(), sdkTokenId);
        // The intent and the host get the same token, one fresh value per start call.
        host.setToken(sdkTokenId);
        host.config.getActivity().startActivity(intent);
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

}
