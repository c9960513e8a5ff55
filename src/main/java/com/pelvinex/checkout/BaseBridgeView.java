/*
 * Sets up the objects a checkout web view exposes. The constructor fills the base class's binding
 * map with two built-in bridges, then adds one HandlerBinding for each entry in the configured
 * callback map and option map. Each of those keys is a decoded prefix plus the entry key. Activity
 * and context both come from the configuration, and a reload also refreshes the page.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

/** Base class for views including custom Visa Checkout bridges. */
class BaseBridgeView extends CheckoutWebBase {
    private static int offsetBase = 156320838;
    private static int lengthBias = 16;
    private static int charBase = 725197091;
    private static byte[] encodedBytes = {};
    private CheckoutConfig config;

    BaseBridgeView(WebView view, CheckoutConfig config) {
        super(view);
        this.config = config;
        Map<String, Object> bindings = getBindings();
        bindings.put(decode(-725196980, (byte) 0, -156320838, -17, (short) 0).intern(), new CompletionBridge(this));
        bindings.put(decode(-725196977, (byte) 0, -156320826, -17, (short) 0).intern(), new ProgressBridge(this));
        // A null callback map skips only this loop, so option entries still register; a null
        // option map below ends the constructor, which is its last step anyway.
        Map<String, CheckoutMarker> items = this.config.getCallbacks().getItems();
        if (items != null) {
            for (Map.Entry<String, CheckoutMarker> entry : items.entrySet()) {
                // A null value fails this instanceof test, so that entry gets no binding.
                if (entry.getValue() instanceof CheckoutMarker) {
                    String key = (decode(-725196979, (byte) 0, -156320820, -17, (short) 0).intern())
                            + entry.getKey();
                    CheckoutMarker callback = entry.getValue();
                    // Map put replaces any earlier binding stored under the same key, so a
                    // repeated key keeps only the last handler.
                    bindings.put(key, new HandlerBinding(this, callback));
                } else {
                    continue;
                }
            }
        }
        Map<String, CheckoutMarker> options = this.config.getOptions().getItems();
        if (options == null) {
            return;
        }
        for (Map.Entry<String, CheckoutMarker> entry : options.entrySet()) {
            if (entry.getValue() instanceof CheckoutMarker) {
                String key = (decode(-725196979, (byte) 0, -156320807, -17, (short) 0).intern())
                        + entry.getKey();
                CheckoutMarker callback = entry.getValue();
                bindings.put(key, new HandlerBinding(this, callback));
            } else {
                continue;
            }
        }
    }

    @Override
    public final Activity getActivity() {
        Activity act = config.getActivity();
        return act;
    }

    @Override
    final void reload() {
        super.reload();
        // The base reload runs first and refreshPage after it, so the refresh always follows the
        // base work.
        refreshPage();
    }

    @Override
    protected final Context getContext() {
        return config.getActivity();
    }

    // Rebuilds the string from a start char and per-char deltas read backwards from the table.
    private static String decode(int start, byte ignoredByte, int offset, int ignoredInt, short ignoredShort) {
        // lengthBias is 16, so length starts at -1 and the length is read from the byte at
        // offsetBase+offset plus 16. That byte is never used as a delta. For a length of 3, the
        // deltas come from offsetBase+offset+2 and then +1, added one after another to the start
        // char start+charBase. The byte, int and short arguments are not read.
        StringBuilder builder = new StringBuilder();
        int length = lengthBias - 17;
        boolean lengthEncoded = length == -1;
        if (lengthEncoded) {
            length = (byte) (encodedBytes[offsetBase + offset] + lengthBias);
        }
        if (length > 0) {
            int index = offset + length - 2 + offsetBase + (lengthEncoded ? 1 : 0);
            char current = (char) (start + charBase);
            builder.append(current);
            for (int i = 1; i < length; i++) {
                current += (byte) encodedBytes[index];
                index--;
                builder.append(current);
            }
        }
        return builder.toString();
    }
}
