// Compile-only stand-in for the string cipher that the pelvinex checkout SDK's hidden strings are
// decoded with (the class is not in the tree and is not served). It decodes nothing: the blocks and
// keystreams handed to it are left as they are.
package com.strings.cipher;

public final class StringCipher {

    private StringCipher() {
    }

    public static void decryptBlock(char[] block, char key1, char key2, char key3, char key4) {
    }

    public static void advanceKeystream(char[] keystream, char[] state, int index) {
    }
}
