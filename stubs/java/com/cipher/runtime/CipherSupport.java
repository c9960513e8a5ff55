// Compile-only stand-in for the cipher runtime that the pelvinex checkout SDK's hidden strings are
// decoded with (the class is not in the tree and is not served). It decodes nothing: step leaves the
// key and state as they are, and unscramble hands back an unchanged copy of its input.
package com.cipher.runtime;

public final class CipherSupport {

    private CipherSupport() {
    }

    public static void step(char[] key, char[] state, int index) {
    }

    public static char[] unscramble(long key, char[] chars) {
        return chars.clone();
    }
}
