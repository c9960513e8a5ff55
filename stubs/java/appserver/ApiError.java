// Part of the server replacement for the app's own API server (see AppServer).
package appserver;

/** Thrown by a command handler to answer {code, msg} instead of success (code 100). */
public class ApiError extends Exception {

    private final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
