/*
 * Builds a key string from the runtime version, a normalized app id, and whether two packages are
 * installed, joined by decoded separators. Every literal piece comes from decode, which mixes each
 * input char with a rolling four-char key that CipherSupport.step advances. seq and phase are
 * static counters kept between 0 and 127.
 */
package com.pelvinex.checkout;

import android.content.Context;

import com.cipher.runtime.CipherSupport;

final class KeyBuilder {
  private static char mask = '\u7dbc';
  private static int seq;
  private static int phase = 1;

  static String buildKey(Context context, String runtimeVersion, String appId) {
    String key = runtimeVersion + decode('\u6c8f', "", 0, "", "").intern();

    // A null appId falls back to a decoded default, lowercased just as on the normal path.
    if (appId != null) {
      int next = phase + 89;
      seq = next % 128;
      // An appId that matches the decoded constant, ignoring case, is appended as given after a
      // different separator. Any other appId is lowercased first.
      if (!appId.toString().equalsIgnoreCase(decode('\u726c', "", 0, "", "").intern())) {
        key = key + decode('\0', "", 532689247, "", "").intern() + appId.toLowerCase();
        int after = seq + 57;
        phase = after % 128;
      } else {
        key = key + decode('\u5797', "", 296456141, "", "").intern() + appId;
      }
    } else {
      key = key + decode('\0', "", 532689247, "", "").intern()
          + decode('\0', "", 0, "", "").intern().toLowerCase();
    }

    boolean firstPackageInstalled = ContextUtils.isPackageInstalled(context, decode('\0', "", 0, "", "").intern());
    boolean secondPackageInstalled = ContextUtils.isPackageInstalled(context, decode('\0', "", 0, "", "").intern());

    // Each install check is appended as the text true or false after its own separator.
    key = key + decode('\0', "", 0, "", "").intern() + firstPackageInstalled
        + decode('\0', "", -1227320729, "", "").intern() + secondPackageInstalled;
    return key;
  }

  // Decodes an encoded string constant.
  private static String decode(char seed, String keyText, int offset, String input, String stateText) {
    int first = seq + 9;
    phase = first % 128;
    if (first % 2 == 0) {
      ((KeyBuilder) null).baseHashCode();
    }
    char[] stateChars = stateText.toCharArray();
    int second = phase + 81;
    seq = second % 128;
    char[] inputChars = input.toCharArray();
    char[] keyChars = keyText.toCharArray();
    int third = phase + 85;
    seq = third % 128;
    // Working copies leave the caller's arrays unchanged while step mutates them.
    char[] keyCopy = keyChars.clone();
    char[] stateCopy = stateChars.clone();
    int index = 0;
    // The seed alters only the first key char and the offset only the third state char, so
    // different seeds or offsets give different output from the same input.
    keyCopy[0] = (char) (seed ^ keyCopy[0]);
    stateCopy[2] += (char) offset;
    int length = inputChars.length;
    char[] output = new char[length];
    while (index < length) {
      int round = phase + 75;
      seq = round % 128;
      if (round % 2 == 0) {
        CipherSupport.step(keyCopy, stateCopy, index);
        // On this path each char is XORed with key char (index + 3) % 4 and then with mask. At
        // index 0 that key char is keyCopy[3].
        output[index] = (char) (int) ((long) (inputChars[index] ^ keyCopy[(index + 3) % 4]) ^ mask);
        index++;
        continue;
      }
      CipherSupport.step(keyCopy, stateCopy, index);
      output[index] = (char) (int) ((long) (inputChars[index] ^ keyCopy[index >>> 5 | 3]) / mask);
      index += 92;
    }
    return new String(output);
  }

  private int baseHashCode() {
    return super.hashCode();
  }
}
