// Stand-in for the Openpay Android SDK's Openpay client, reached under the obfuscated name
// mx.openpay.android.c; the SDK is not served and its card service can't be had. A card sent for
// tokenising waits here: nothing answers it by itself. Only a test's own call ends it
// (answerPending with a token, failPending with an Openpay error, or disconnectPending). Answers are
// delivered on the main thread. The device collector gives a fresh "and-" session id per client, as
// the SDK's anti-fraud collector does.
package mx.openpay.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lordenia.liveabroad.callback.CardPayload;
import com.lordenia.liveabroad.callback.PaymentToken;
import com.lordenia.liveabroad.callback.ValueHolder;

import java.util.UUID;

import mx.openpay.android.exceptions.OpenpayServiceException;

public class c {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static e<PaymentToken> pending;
    private static CardPayload pendingCard;

    private final String merchantId;
    private final String apiKey;
    private final boolean productionMode;
    private final DeviceCollector deviceCollector = new DeviceCollector();

    /**
     * The merchant id, API key and production mode are only stored and never read here, whereas
     * the Openpay SDK uses them to reach its sandbox or production service.
     */
    public c(String merchantId, String apiKey, Boolean productionMode) {
        this.merchantId = merchantId;
        this.apiKey = apiKey;
        this.productionMode = productionMode != null && productionMode;
    }

    /** createToken(card, callback) */
    public void a(CardPayload card, e<PaymentToken> callback) {
        // A second call before the first is answered replaces the waiting callback and card, so
        // the earlier callback never hears back, whereas the Openpay SDK sends each card and
        // answers each callback.
        synchronized (c.class) {
            pending = callback;
            pendingCard = card;
        }
    }

    /** getDeviceCollectorDefaultImpl */
    public DeviceCollector a() {
        return deviceCollector;
    }

    /** Test-only: the card waiting to be tokenised, or null. */
    public static synchronized CardPayload pendingCard() {
        return pendingCard;
    }

    /** Test-only: Openpay tokenises the waiting card as this token. */
    public static boolean answerPending(PaymentToken token) {
        e<PaymentToken> callback = take();
        if (callback == null) {
            return false;
        }
        MAIN.post(() -> callback.a(new ValueHolder<>(token)));
        return true;
    }

    /** Test-only: Openpay refuses the waiting card. */
    public static boolean failPending(OpenpayServiceException error) {
        e<PaymentToken> callback = take();
        if (callback == null) {
            return false;
        }
        MAIN.post(() -> callback.a(error));
        return true;
    }

    /** Test-only: Openpay can't be reached for the waiting card. */
    public static boolean disconnectPending() {
        e<PaymentToken> callback = take();
        if (callback == null) {
            return false;
        }
        MAIN.post(callback::a);
        return true;
    }

    private static synchronized e<PaymentToken> take() {
        e<PaymentToken> callback = pending;
        pending = null;
        pendingCard = null;
        return callback;
    }

    /** The anti-fraud device collector. */
    public static final class DeviceCollector {
        private String sessionId;

        public synchronized String getSessionId(Activity activity) {
            if (sessionId == null) {
                sessionId = "and-" + UUID.randomUUID().toString().replace("-", "");
            }
            return sessionId;
        }
    }
}
