// Stand-in for the pelvinex (Visa-Checkout-style) SDK's checkout status listener, reached under the
// obfuscated name com.pelvinex.checkout.b_2; the in-tree SDK lacks it.
package com.pelvinex.checkout;

public interface b_2 {
    /** The checkout is open; the handle can cancel it. */
    void a(c checkout);

    /** The checkout ended with this result. */
    void a(p result);
}
