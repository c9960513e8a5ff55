/*
 * Reports how a charge ended: either an error message, or completion with no data.
 */
package com.zm.libzmchargein;

public interface ChargeCallback {
    void onError(String message);
    void onComplete();
}
