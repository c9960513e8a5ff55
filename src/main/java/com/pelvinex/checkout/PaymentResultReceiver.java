/*
 * Handles the payment result broadcast for a checkout web view. It reads a boolean flag and
 * unregisters the host's receiver, which is this object. On success, it closes the session and
 * parses a JSON result, which ResultDispatcher passes to the configured listener on the UI thread.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.strings.cipher.StringCipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class configured to implement BroadcastReceiver interface and configure result receiver.
 * */
final class PaymentResultReceiver extends BroadcastReceiver {
    private static long cipherKey = -5289674272985613612L;
    final CheckoutWebView host;

    PaymentResultReceiver(CheckoutWebView host) {
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Extract data included in the Intent
        Boolean success;
        success = intent.getBooleanExtra(decode("", -1722947591,
                "", "", '\0').intern(), false);
        // This runs before the flag is checked, so a false flag also stops listening until
        // SessionStarter registers again.
        LocalBroadcastManager.getInstance(host.getActivity()).unregisterReceiver(host.receiver);
        if (success) {
            host.closeSession();
            try {
                JSONObject jsonObject = new JSONObject(decode("", -2107948596,
                        "", "", '\0').intern());
                CheckoutResult result = new CheckoutResult(jsonObject);
                host.getActivity().runOnUiThread(new ResultDispatcher(this,result));
            } catch (JSONException e) {
                return;
            }
        }
    }

    // XORs each encoded char with a keystream advanced per position.
    private static String decode(String seed, int shift, String encoded, String key, char padding) {
        char[] keyChars = key.toCharArray();
        char[] encodedChars = encoded.toCharArray();
        char[] seedChars = seed.toCharArray();
        char[] keystream = keyChars.clone();
        char[] state = seedChars.clone();
        keystream[0] = (char) keystream[0];
        state[2] += (char) shift;
        int length = encodedChars.length;
        char[] output = new char[length];
        for (int i = 0; i < length; i++) {
            StringCipher.advanceKeystream(keystream, state, i);
            output[i] = (char) (encodedChars[i] ^ keystream[(i + 3) % 4] ^ cipherKey);
        }
        return new String(output);
    }
}
