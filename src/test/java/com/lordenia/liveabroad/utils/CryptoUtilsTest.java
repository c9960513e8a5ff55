/*
 * Exercises CryptoUtils on small hand-made arrays: an in-place encrypt and decrypt round trip, the
 * refusal of odd ranges and of an empty key, the checksum and little-endian int helpers, and
 * checkSign on a reply frame built by hand. Each test clones or allocates its own arrays, so the
 * read-only SECRET is the only thing the tests share.
 */
package com.lordenia.liveabroad.utils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CryptoUtilsTest {

    private static final byte[] SECRET = "session-secret".getBytes(StandardCharsets.UTF_8);

    @Test
    public void encryptThenDecryptGivesThePlainFrameBack() {
        byte[] plain = "{\"_c\":1008,\"_k\":\"s1\"}...".getBytes(StandardCharsets.UTF_8); // 24 bytes
        byte[] frame = plain.clone();
        assertTrue(CryptoUtils.encryptInPlace(frame, 0, frame.length, SECRET));
        // Encryption rewrites the array itself, so the clone must now differ from the untouched
        // plain bytes.
        assertFalse(Arrays.equals(plain, frame));
        assertTrue(CryptoUtils.decryptInPlace(frame, 0, frame.length, SECRET));
        assertArrayEquals(plain, frame);
    }

    @Test
    public void anotherSecretDoesNotOpenTheFrame() {
        byte[] plain = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] frame = plain.clone();
        CryptoUtils.encryptInPlace(frame, 0, frame.length, SECRET);
        // The boolean result is not checked here, only that the wrong secret leaves bytes that
        // differ from the plain text.
        CryptoUtils.decryptInPlace(frame, 0, frame.length, "other".getBytes(StandardCharsets.UTF_8));
        assertFalse(Arrays.equals(plain, frame));
    }

    @Test
    public void rangesThatAreNotWholeWordsOrKeysThatAreEmptyAreRefused() {
        byte[] frame = new byte[10];
        // Ranges of 10 and 4 bytes are refused, while the 16- and 24-byte frames of the other
        // tests go through.
        assertFalse(CryptoUtils.encryptInPlace(frame, 0, 10, SECRET));
        assertFalse(CryptoUtils.encryptInPlace(frame, 0, 4, SECRET));
        assertFalse(CryptoUtils.decryptInPlace(new byte[8], 0, 8, new byte[0]));
    }

    @Test
    public void checksumAndLittleEndianInts() {
        byte[] data = "hello".getBytes(StandardCharsets.UTF_8);
        assertEquals(0x3610a686, CryptoUtils.checksum(data, 0, data.length)); // CRC-32 of "hello"
        byte[] word = new byte[4];
        CryptoUtils.writeInt(word, 0, 300);
        // 300 is 0x012C, so the low byte 0x2C comes first, then 0x01, then two zero bytes.
        assertArrayEquals(new byte[]{0x2C, 0x01, 0x00, 0x00}, word);
        assertEquals(300, CryptoUtils.readIntAt(word, 0));
    }

    @Test
    public void checkSignAcceptsOnlyAWellFormedReplyFrame() {
        byte[] json = "{\"code\":100}".getBytes(StandardCharsets.UTF_8); // 12 bytes
        // Layout built below: the JSON's checksum at offset 0, its length at 4, the 12 JSON bytes
        // from 8, then 4 zero bytes, 24 in all.
        byte[] frame = new byte[8 + json.length + 4];
        CryptoUtils.writeInt(frame, 0, CryptoUtils.checksum(json, 0, json.length));
        CryptoUtils.writeInt(frame, 4, json.length);
        System.arraycopy(json, 0, frame, 8, json.length);
        assertTrue(CryptoUtils.checkSign(frame, 0, frame.length, "token".getBytes()));
        // Flips the lowest bit of the second JSON byte, so the stored checksum no longer matches
        // and the frame must be refused.
        frame[9] ^= 1;
        assertFalse(CryptoUtils.checkSign(frame, 0, frame.length, "token".getBytes()));
    }
}
