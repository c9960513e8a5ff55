// Stand-in for the Openpay Android SDK's OpenpayServiceException (an error answered by Openpay's
// service); the SDK is not served. See mx.openpay.android.c.
package mx.openpay.android.exceptions;

public class OpenpayServiceException extends Exception {

    private final int errorCode;
    private final int httpErrorCode;
    private final String description;

    public OpenpayServiceException(int errorCode, int httpErrorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.httpErrorCode = httpErrorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public String getDescription() {
        return description;
    }
}
