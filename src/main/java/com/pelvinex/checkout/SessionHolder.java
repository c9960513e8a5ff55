/*
 * Holds a reference to a session. Every session stores one in its handler map when it is
 * constructed.
 */
package com.pelvinex.checkout;

final class SessionHolder {
  private AbstractCheckoutSession owner;

  SessionHolder(AbstractCheckoutSession owner) {
    this.owner = owner;
  }
}
