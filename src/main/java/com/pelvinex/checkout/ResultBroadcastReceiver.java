/*
 * Receives result broadcasts for one session. onReceive reads a string extra under a decoded name
 * and passes it to postResult, which turns it into script for the session's web view. decodeName
 * unscrambles the text with CipherSupport and key, then unmasks the rest using the first four
 * chars.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cipher.runtime.CipherSupport;

final class ResultBroadcastReceiver extends BroadcastReceiver {
  private static long key = -2682099676413832300L;
  private static int seq;
  private static int phase = 1;
  private AbstractCheckoutSession owner;

  ResultBroadcastReceiver(AbstractCheckoutSession owner) {
    this.owner = owner;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    int next = seq + 107;
    phase = next % 128;
    if (next % 2 == 0) {
      String data = intent.getStringExtra(decodeName("").intern());
      AbstractCheckoutSession.postResult(owner, data);
      ((ResultBroadcastReceiver) null).baseHashCode();
      return;
    }
    // A missing extra gives null data, which String.format in postResult writes as the text null.
    String data = intent.getStringExtra(decodeName("").intern());
    AbstractCheckoutSession.postResult(owner, data);
  }

  // Decodes an encoded string constant.
  private static String decodeName(String s) {
    int next = phase + 53;
    seq = next % 128;
    char[] chars = s.toCharArray();
    char[] decoded = CipherSupport.unscramble(key, chars);
    for (int i = 4; i < decoded.length; i++) {
      int round = seq + 61;
      phase = round % 128;
      // For example, at i = 5 the char is XORed with decoded[1] and with 1 times key.
      decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * key);
    }
    // The first four chars serve only as a repeating mask, so the result is four chars shorter
    // than the unscrambled array.
    return new String(decoded, 4, decoded.length - 4);
  }

  private int baseHashCode() {
    return super.hashCode();
  }

}
