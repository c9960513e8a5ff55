/*
 * Implements the frame-level crypto of the API protocol: a signed CRC-32 checksum, XXTEA
 * encryption and decryption of a word-aligned byte range in place, reply frame recognition, and
 * little-endian int reads and writes. encryptInPlace and decryptInPlace share one validation, one
 * key fold and one mixing function, and they turn the range into ints and back so the rounds work
 * on 32-bit words. A sender writes the length and checksum fields with writeInt and then encrypts
 * the range; the receiver decrypts it and reads them back with readInt.
 */
package com.lordenia.liveabroad.utils;

import java.util.zip.CRC32;

/**
 * The API protocol's frame crypto, shared by the app's transport (chat.ApiClient and its callbacks)
 * and the server replacement. Plain Java, no Android classes.
 * <p>
 * A frame is a run of 32-bit little-endian words (its length a multiple of 4, at least 8 bytes). It is
 * encrypted in place with XXTEA (corrected block TEA) under a 128-bit key folded from the secret's
 * bytes (the handshake secret for command 1000, the session secret for all others). The checksum is
 * the CRC-32 of the plain JSON bytes, as a signed int.
 * Request frame: [length LE][json][1-4 random bytes]. Reply frame: [checksum LE][length LE][json][padding].
 */
public final class CryptoUtils {

    /**
     * Added once per round while encrypting and subtracted once per round while decrypting.
     */
    private static final int DELTA = 0x9E3779B9;

    private CryptoUtils() {
    }

    /** CRC-32 of data[offset, offset+length), as a signed int. */
    public static int checksum(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, length);
        // CRC32 yields 0 to 2^32-1 in a long; the cast keeps the low 32 bits, so 0xFFFFFFFF
        // becomes -1.
        return (int) crc.getValue();
    }

    /**
     * Encrypts data[offset, offset+length) in place. False (data untouched) when the range is not a
     * whole number of words, is shorter than two words, lies outside data, or the key is empty.
     */
    public static boolean encryptInPlace(byte[] data, int offset, int length, byte[] secret) {
        if (!usable(data, offset, length, secret)) {
            return false;
        }
        int[] v = toWords(data, offset, length);
        int[] k = keyWords(secret);
        int n = v.length;
        int z = v[n - 1];
        int y;
        int sum = 0;
        // Longer frames get fewer rounds: 8 bytes (2 words) get 32 rounds and 80 bytes (20 words)
        // get 8.
        int rounds = 6 + 52 / n;
        while (rounds-- > 0) {
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            int p;
            for (p = 0; p < n - 1; p++) {
                y = v[p + 1];
                // Each word is mixed with its newly changed left neighbour z and its unchanged
                // right neighbour y; the last word wraps around to v[0].
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n - 1] += mx(sum, y, z, p, e, k);
        }
        fromWords(v, data, offset);
        return true;
    }

    /** Reverses encryptInPlace with the same secret; false for the same reasons. */
    public static boolean decryptInPlace(byte[] data, int offset, int length, byte[] secret) {
        if (!usable(data, offset, length, secret)) {
            return false;
        }
        int[] v = toWords(data, offset, length);
        int[] k = keyWords(secret);
        int n = v.length;
        int z;
        int y = v[0];
        int rounds = 6 + 52 / n;
        // Starts at the sum the last encryption round reached, overflow included, and counts down
        // to 0, so decryption runs the same number of rounds in reverse.
        int sum = rounds * DELTA;
        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            int p;
            for (p = n - 1; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n - 1];
            // After the loop p is 0, the same key index the first word used during encryption.
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        fromWords(v, data, offset);
        return true;
    }

    /**
     * Upload replies come back as plain reply frames: this tells a frame of this protocol from any
     * other body (whole words, at least checksum + length, a length field that fits, and a checksum
     * that matches the JSON). The key is the caller's token; it must be present, but the frame is not
     * encrypted under it (the server never receives that token).
     */
    public static boolean checkSign(byte[] data, int offset, int length, byte[] key) {
        if (key == null || data == null || offset < 0 || length < 8 || length % 4 != 0
                || offset + length > data.length) {
            return false;
        }
        int jsonLength = readInt(data, offset + 4);
        // jsonLength must leave at least one byte after the JSON, so a 16-byte frame accepts JSON
        // of 0 to 7 bytes.
        if (jsonLength < 0 || jsonLength >= length - 8) {
            return false;
        }
        // The checksum covers only the JSON bytes, not the length field or the padding.
        return checksum(data, offset + 8, jsonLength) == readInt(data, offset);
    }

    /** The little-endian int at data[offset..offset+3]. */
    public static int readInt(byte[] data, int offset) {
        // Masking each byte with 0xFF stops sign extension, so the bytes 01 00 00 80 read as
        // 0x80000001.
        return (data[offset] & 0xFF)
                | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    public static int readIntAt(byte[] data, int offset) {
        return readInt(data, offset);
    }

    /** Writes value little-endian at data[offset..offset+3]. */
    public static void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
        data[offset + 2] = (byte) (value >>> 16);
        data[offset + 3] = (byte) (value >>> 24);
    }

    private static boolean usable(byte[] data, int offset, int length, byte[] secret) {
        // A length that is a multiple of 4 and at least 8 gives two or more whole words, which the
        // round formula and the wrap-around need.
        return data != null && secret != null && secret.length > 0 && offset >= 0 && length >= 8
                && length % 4 == 0 && offset + length <= data.length;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // The key word index (p & 3) ^ e changes with the word position and with the round's sum.
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    /** Folds the secret into 16 bytes (byte i goes into slot i % 16, mixed with what is there). */
    private static int[] keyWords(byte[] secret) {
        byte[] folded = new byte[16];
        for (int i = 0; i < secret.length; i++) {
            // For example, a 20-byte secret mixes bytes 16 to 19 into slots 0 to 3 as slot * 31 +
            // byte.
            folded[i % 16] = (byte) (folded[i % 16] * 31 + secret[i]);
        }
        return toWords(folded, 0, 16);
    }

    private static int[] toWords(byte[] data, int offset, int length) {
        int[] words = new int[length / 4];
        for (int i = 0; i < words.length; i++) {
            words[i] = readInt(data, offset + i * 4);
        }
        return words;
    }

    private static void fromWords(int[] words, byte[] data, int offset) {
        for (int i = 0; i < words.length; i++) {
            writeInt(data, offset + i * 4, words[i]);
        }
    }
}
