// Stand-in for the Openpay Android SDK's OperationCallBack<T>, reached under the obfuscated name
// mx.openpay.android.e; the SDK is not served. See mx.openpay.android.c.
package mx.openpay.android;

import com.lordenia.liveabroad.callback.ValueHolder;

import mx.openpay.android.exceptions.OpenpayServiceException;

public interface e<T> {
    /** onError: Openpay answered with an error. */
    void a(OpenpayServiceException error);

    /** onCommunicationError: Openpay could not be reached. */
    void a();

    /** onSuccess */
    void a(ValueHolder<T> result);
}
