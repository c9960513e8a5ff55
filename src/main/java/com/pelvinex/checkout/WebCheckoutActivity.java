/*
 * Activity that shows a JavaScript-enabled WebView for checkout. onCreate requires a URL extra,
 * then loads a decoded base address (not the extra) and listens for a local close broadcast.
 * finishWithResult broadcasts a boolean flag before finishing. onStart and onStop add to and clear
 * ActivityMonitor's pending list.
 */
package com.pelvinex.checkout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cipher.strings.BlockCipher;

public class WebCheckoutActivity extends Activity {

    /* Value read from the launching intent's extras */
    private String url;

    /**
     * Created with this activity. It is registered in onCreate only when the URL extra exists and
     * is unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new CloseReceiver(this);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView localWebView = new WebView(this);
        // Exposes this activity object to page scripts under a decoded interface name.
        localWebView.addJavascriptInterface(this, decode(new int[]{}, 11).intern());

        setContentView(localWebView);

        Bundle localBundle = getIntent().getExtras();
        // With no extras, nothing is loaded and the receiver is never registered.
        if (localBundle != null) {
            String baseUrl = decode(new int[]{}, 41).intern();
            this.url = localBundle.getString(decode(new int[]{}, 15).intern());
            if (this.url != null) {
                localWebView.getSettings().setJavaScriptEnabled(true);
                localWebView.setWebViewClient(new CheckoutWebViewClient(this));
                // The page loaded is baseUrl; the stored url is only handed to ActivityMonitor in
                // onStart.
                localWebView.loadUrl(baseUrl);

                LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver,
                        new IntentFilter(decode(new int[]{}, 23).intern()));
            }
            else {
                // Extras without the URL key abort creation with an exception.
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * The broadcast is sent before finish(), so receivers learn the close flag while the activity
     * is finishing.
     */
    final void finishWithResult(boolean close) {
        Intent fallbackIntent = new Intent(decode(new int[]{}, 25).intern());
        fallbackIntent.putExtra(decode(new int[]{}, 9).intern(), close);
        LocalBroadcastManager.getInstance(this).sendBroadcast(fallbackIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back navigation always reports close as true.
        finishWithResult(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, adding url again each time; onStop clears the whole list.
        ActivityMonitor.addPendingUrl(url);
    }
    @Override
    protected void onStop() {
        ActivityMonitor.clearPendingUrls();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    /**
     * Each pair of ints becomes four chars (the high then low 16 bits of each int) and is
     * decrypted in place. For example, four ints give eight chars, and pos 2 fills out[4..7]. data
     * needs an even count, and length must not exceed twice that count.
     */
    private static String decode(int[] data, int length) {
        char[] block = new char[4];
        char[] out = new char[data.length << 1];
        // Decrypting with a copy keeps any change to the key out of cipherKey between calls.
        int[] key = cipherKey.clone();
        for (int pos = 0; pos < data.length; pos += 2) {
            block[0] = (char) (data[pos] >> 16);
            block[1] = (char) data[pos];
            int next = pos + 1;
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            BlockCipher.decrypt(block, key, false);
            int outPos = pos << 1;
            out[outPos] = block[0];
            out[outPos + 1] = block[1];
            out[outPos + 2] = block[2];
            out[outPos + 3] = block[3];
        }
        return new String(out, 0, length);
    }
    private static int[] cipherKey = {};
}
