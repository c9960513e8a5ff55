/*
 * Handles a result broadcast: if the host has a pending result, a true flag closes the host
 * session, and the pending result is then cleared either way.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the authentication result, closes the session on success and clears the pending result.
 * */
final class AuthResultReceiver extends BroadcastReceiver {
    private static char[] encodedChars = {};
    private static long cipherKey = -5449583425659504489L;
    private CheckoutWebBase host;

    AuthResultReceiver(CheckoutWebBase host) {
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Extract data included in the Intent
        Boolean success = intent.getBooleanExtra(decode(9, 0, '\0').intern(), false);
        // Nothing pending means the broadcast is ignored, even when the flag is true.
        if (host.getPendingResult() == null) {
            return;
        }
        if (success) {
            host.closeSession();
        }
        host.getPendingResult();
        host.setPendingResult(null);
    }

    private static String decode(int length, int offset, char key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each char is the table char XORed with position times the long key, cut to 16 bits;
            // offset and key are not read.
            chars[i] = (char) (encodedChars[i] ^ i * cipherKey);
        }
        return new String(chars);
    }
}
