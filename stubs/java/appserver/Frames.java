// Part of the server replacement for the app's own API server (see AppServer).
package appserver;

import com.lordenia.liveabroad.utils.CryptoUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/** The protocol frames, built with the app's own CryptoUtils so both sides agree. */
public final class Frames {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Frames() {
    }

    /**
     * Decrypts a request frame ([length][json][1-4 padding]) with the secret and checks the JSON
     * against the checksum header. Returns the JSON text, or null when the frame does not hold.
     */
    public static String openRequest(byte[] frame, String secret, int checksum) {
        byte[] copy = frame.clone();
        if (!CryptoUtils.decryptInPlace(copy, 0, copy.length, secret.getBytes(StandardCharsets.UTF_8))) {
            return null;
        }
        int length = CryptoUtils.readInt(copy, 0);
        if (length < 0 || length > copy.length - 5) {
            return null;
        }
        if (CryptoUtils.checksum(copy, 4, length) != checksum) {
            return null;
        }
        return new String(copy, 4, length, StandardCharsets.UTF_8);
    }

    /** Builds a request frame as the app does (used by tests and tools). */
    public static byte[] sealRequest(String json, String secret) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        int pad = 4 - (data.length % 4);
        byte[] frame = new byte[4 + data.length + pad];
        CryptoUtils.writeInt(frame, 0, data.length);
        System.arraycopy(data, 0, frame, 4, data.length);
        for (int i = 4 + data.length; i < frame.length; i++) {
            frame[i] = (byte) RANDOM.nextInt();
        }
        CryptoUtils.encryptInPlace(frame, 0, frame.length, secret.getBytes(StandardCharsets.UTF_8));
        return frame;
    }

    /** A reply frame: [checksum][length][json][1-4 padding], encrypted with the secret when it is not null. */
    public static byte[] sealReply(String json, String secret) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        int pad = 4 - (data.length % 4);
        byte[] frame = new byte[8 + data.length + pad];
        CryptoUtils.writeInt(frame, 0, CryptoUtils.checksum(data, 0, data.length));
        CryptoUtils.writeInt(frame, 4, data.length);
        System.arraycopy(data, 0, frame, 8, data.length);
        for (int i = 8 + data.length; i < frame.length; i++) {
            frame[i] = (byte) RANDOM.nextInt();
        }
        if (secret != null) {
            CryptoUtils.encryptInPlace(frame, 0, frame.length, secret.getBytes(StandardCharsets.UTF_8));
        }
        return frame;
    }

    /** Reads a reply frame (decrypting it first when secret is not null); null when it does not hold. */
    public static String openReply(byte[] frame, String secret) {
        byte[] copy = frame.clone();
        if (secret != null && !CryptoUtils.decryptInPlace(copy, 0, copy.length, secret.getBytes(StandardCharsets.UTF_8))) {
            return null;
        }
        if (copy.length < 8) {
            return null;
        }
        int length = CryptoUtils.readInt(copy, 4);
        if (length < 0 || length >= copy.length - 8 || CryptoUtils.checksum(copy, 8, length) != CryptoUtils.readInt(copy, 0)) {
            return null;
        }
        return new String(copy, 8, length, StandardCharsets.UTF_8);
    }
}
