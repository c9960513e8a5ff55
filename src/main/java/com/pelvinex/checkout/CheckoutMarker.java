/*
 * Empty interface with no methods, so implementing types only gain its type.
 */
package com.pelvinex.checkout;

public interface CheckoutMarker {

}
