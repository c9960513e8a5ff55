package payment.core;

import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.json.JSONObject;

import payment.core.logging.PaymentLogger;

public class PayloadHelper {

    private JSONObject payload;
    private String name;

    /**
     * One matching build property, or the shared-folder path existing on external storage, is
     * enough to return true.
     */
    static boolean isEmulator() {
        return Build.MANUFACTURER.equals("unknown") || Build.MANUFACTURER.equals("Genymotion") || Build.MANUFACTURER.contains("AndyOS") || Build.BRAND.equals("generic") || Build.BRAND.equals("generic_x86") || Build.BRAND.equals("Android") || Build.BRAND.equals("AndyOS") || Build.DEVICE.equals("AndyOSX") || Build.DEVICE.equals("Droid4X") || Build.DEVICE.equals("generic") || Build.DEVICE.equals("generic_x86") || Build.DEVICE.equals("vbox86p") || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("vbox86") || Build.HARDWARE.equals("andy") || Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk") || Build.MODEL.equals("Android SDK built for x86") || Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT.matches(".*_?sdk_?.*") || Build.PRODUCT.equals("vbox86p") || Build.PRODUCT.equals("Genymotion") || Build.PRODUCT.equals("Driod4X") || Build.PRODUCT.equals("AndyOSX") || (new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder")).exists();
    }

    /**
     * Returns this so setters can be chained.
     */
    PayloadHelper setPayload(JSONObject payload) {
        this.payload = payload;
        return this;
    }

    PayloadHelper setName(String name) {
        this.name = name;
        return this;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public String getName() {
        return name;
    }

    // Values of any type other than String, Long or Integer count as empty
    static boolean isEmpty2(Object input) {
        // Zero numbers count as empty, like null and "".
        if (input == null) {
            return true;
        } else if (input instanceof String) {
            return ((String) input).isEmpty();
        } else if (input instanceof Long) {
            return (Long) input == 0L;
        } else if (input instanceof Integer) {
            return (Integer) input == 0;
        }
        return true;
    }

    /**
     * With format true the UUID keeps its hyphens (36 characters); false strips them, leaving 32
     * hex characters.
     */
    static String randomUuid(boolean format) {
        return format ? UUID.randomUUID().toString() : UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Returns null instead of throwing ClassCastException when input is null or not an instance of
     * type.
     */
    static <T> T safeCast(Object input, Class<T> type) {
        return input != null && type.isAssignableFrom(input.getClass()) ? type.cast(input) : null;
    }

    /**
     * Flag 2 is Base64.NO_WRAP. Malformed input throws IllegalArgumentException from
     * Base64.decode.
     */
    static String decodeBase64(String input) throws UnsupportedEncodingException {
        return new String(Base64.decode(input, 2), "UTF-8");
    }

    /**
     * A null stream is skipped. An IOException on close is logged, not thrown.
     */
    public static void closeQuietly(Class<?> clazz, Closeable file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                PaymentLogger.log(clazz.getClass(), 3, e);
            }
        }
    }
}
