// Compile-only stand-in for the block cipher that the pelvinex checkout screen's hidden strings are
// decoded with (the class is not in the tree and is not served). It decodes nothing: the block is
// left as it is.
package com.cipher.strings;

public final class BlockCipher {

    private BlockCipher() {
    }

    public static void decrypt(char[] block, int[] key, boolean encrypt) {
    }
}
