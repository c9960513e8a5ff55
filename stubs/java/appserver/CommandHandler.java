// Part of the server replacement for the app's own API server (see AppServer).
package appserver;

import com.alibaba.fastjson.JSONObject;

/** Answers one command number. Returns the reply's "data" object; throws ApiError for an error reply. */
public interface CommandHandler {
    JSONObject handle(ServerRequest request) throws ApiError;
}
