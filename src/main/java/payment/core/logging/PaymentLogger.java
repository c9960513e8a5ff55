/*
 * Static-only helper: the private constructor blocks instances, and a null source class falls back
 * to the tag "PaymentCore" instead of failing on getSimpleName.
 */
package payment.core.logging;

import android.util.Log;

/**
 * The payment core's log: one line at the given Android log level (Log.DEBUG is 3), tagged with the
 * class that logs, carrying the throwable's stack trace.
 */
public final class PaymentLogger {

    private PaymentLogger() {
    }

    public static void log(Class<?> source, int level, Throwable error) {
        String tag = source == null ? "PaymentCore" : source.getSimpleName();
        Log.println(level, tag, Log.getStackTraceString(error));
    }
}
