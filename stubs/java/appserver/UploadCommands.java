// Part of the server replacement for the app's own API server (see AppServer): file uploads
// (100 avatar, 101 photo, 102 greet image, 103 post image, 104 verification image, 105 chat image,
// 106 live cover, 107 feedback image). The file is kept in memory and served under /files/<path>.
package appserver;

import com.alibaba.fastjson.JSONObject;

final class UploadCommands {

    private UploadCommands() {
    }

    static void install(AppServer server) {
        for (int command = 100; command <= 107; command++) {
            server.register(command, UploadCommands::store);
        }
    }

    /** Answers {path, url}: path is what later commands send back, url where the file can be fetched. */
    static JSONObject store(ServerRequest request) throws ApiError {
        if (request.file == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "upload expected");
        }
        if (request.file.length == 0) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "empty file");
        }
        ServerState.StoredFile stored = request.state.storeFile(request.uploadName, request.fileName, request.file, request.command);
        JSONObject data = new JSONObject(true);
        data.put("path", stored.path);
        data.put("url", request.baseUrl + "/files/" + stored.path);
        return data;
    }
}
