// Part of the server replacement for the app's own API server (see AppServer).
package appserver;

import com.alibaba.fastjson.JSONObject;

/** One decrypted command: its number, its JSON, the session it came under and any uploaded file. */
public final class ServerRequest {

    public final int command;
    public final JSONObject params;
    /** The session the key header named; null for the handshake (command 1000). */
    public final ServerState.Session session;
    public final ServerState state;
    /** The server's own address, e.g. http://127.0.0.1:8080. */
    public final String baseUrl;
    /** The upload's name (last path part) and file, for multipart uploads; else null. */
    public final String uploadName;
    public final String fileName;
    public final byte[] file;

    ServerRequest(int command, JSONObject params, ServerState.Session session, ServerState state, String baseUrl,
                  String uploadName, String fileName, byte[] file) {
        this.command = command;
        this.params = params;
        this.session = session;
        this.state = state;
        this.baseUrl = baseUrl;
        this.uploadName = uploadName;
        this.fileName = fileName;
        this.file = file;
    }

    /** The signed-in user who sent this ("_a"), or null. */
    public Account user() {
        return state.byAuth(params.getString("_a"));
    }

    /** The signed-in user who sent this; an error answer when there is none. */
    public Account requireUser() throws ApiError {
        Account account = user();
        if (account == null) {
            throw new ApiError(AppServer.CODE_NOT_ALLOWED, "not signed in");
        }
        return account;
    }
}
