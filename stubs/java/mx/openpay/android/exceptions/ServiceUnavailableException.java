// Stand-in for the Openpay Android SDK's ServiceUnavailableException (Openpay could not be reached);
// the SDK is not served. See mx.openpay.android.c.
package mx.openpay.android.exceptions;

public class ServiceUnavailableException extends Exception {
    public ServiceUnavailableException(String message) {
        super(message);
    }
}
