/*
 * Validates an upload request, builds the endpoint from the server-issued signature, and hands the
 * file to an ApiClient bound to the screen currently showing. startUpload checks the state and the
 * parameters in a fixed order and returns a code at once, while the transport reports back through
 * the inner UploadCallback. The uploading flag is shared between startUpload and that callback, so
 * only one upload runs at a time. release stops all later reporting and blocks new starts for
 * good. The upload host name comes from the app's base URL, and a background lookup of its address
 * starts at construction and again when an upload starts.
 */
package com.lordenia.liveabroad.utils.video;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import java.io.File;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Uploads one intro video at a time to the app's server, through the app's own upload transport
 * (ApiClient.uploadFile, a multipart form with the encrypted frame and the file). The upload's
 * name is "userVideo/" followed by the signature the server issued for the video slot (command
 * 6010), so the server knows which video the file is. The listener hears the progress (all of the
 * file once the server has it) and the result.
 */
public class VideoUploader {
    /** startUpload codes: 0 started; otherwise nothing was sent. */
    public static final int ERR_BUSY = 1001;
    public static final int ERR_NO_SIGN = 1002;
    public static final int ERR_NO_FILE = 1003;
    public static final int ERR_RELEASED = 1004;
    /** No screen is showing to carry the upload (the transport shows its progress on one). */
    public static final int ERR_NO_SCREEN = 1005;

    /**
     * The application context when there is one, so the uploader does not keep a screen alive
     * between uploads.
     */
    private final Context context;
    private final String customKey;
    private final PlayerHost host;
    private VideoUploadListener listener;
    /**
     * The ApiClient of the latest upload: replaced on each start and released by release.
     */
    private ApiClient client;
    /**
     * Set only once every check in startUpload has passed, and cleared by either callback; while
     * it is true, startUpload returns ERR_BUSY.
     */
    private boolean uploading;
    /**
     * Set only by release and never reset, so a released uploader always refuses new uploads.
     */
    private boolean released;

    /** customKey: the caller's name for its uploads (kept with them, for logs). */
    public VideoUploader(Context context, String customKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.customKey = customKey;
        // Any failure while reading or parsing the base URL leaves the name null; the host then
        // has no name and no lookup is started.
        String hostName = null;
        try {
            hostName = Uri.parse(AppStatus.getInstance().getDeviceTokenStore().getBaseUrl()).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.host = new PlayerHost(hostName);
        if (!TextUtils.isEmpty(hostName)) {
            new Thread(new HostLookupTaskOne(host, hostName), "VideoUploaderLookup").start();
        }
    }

    public void setUploadListener(VideoUploadListener listener) {
        this.listener = listener;
    }

    /** Starts sending params.filePath; returns 0, or the reason it did not start. */
    public int startUpload(UploadParams params) {
        // The checks run in this order, so a released uploader reports ERR_RELEASED even while
        // busy, and a missing signature is reported before a missing file.
        if (released) {
            return ERR_RELEASED;
        }
        if (uploading) {
            return ERR_BUSY;
        }
        if (params == null || TextUtils.isEmpty(params.uploadSign)) {
            return ERR_NO_SIGN;
        }
        // isFile rejects both a missing path and a directory.
        if (TextUtils.isEmpty(params.filePath) || !new File(params.filePath).isFile()) {
            return ERR_NO_FILE;
        }
        // Starts the lookup again while no address is known yet, either because the first lookup
        // has not finished or because it failed; each such call starts a new thread.
        if (host.hostAddress == null && !TextUtils.isEmpty(host.hostName)) {
            new Thread(new HostLookupTaskTwo(host, host.hostName), "VideoUploaderLookup").start();
        }
        String api;
        try {
            // The signature is URL-encoded so that characters such as '/' or spaces stay inside
            // one path segment; for example the sign "a/b" gives "userVideo/a%2Fb".
            api = "userVideo/" + URLEncoder.encode(params.uploadSign, "UTF-8");
        } catch (Exception e) {
            // An encoding failure is reported as a signature problem.
            return ERR_NO_SIGN;
        }
        // The transport needs a screen for its progress dialog: the one showing now (the uploader
        // itself keeps only the application context).
        Activity screen = AppStatus.getCurrentActivity();
        // A missing or closing screen stops the upload here, before the flag is set and before
        // anything is sent.
        if (screen == null || screen.isFinishing()) {
            return ERR_NO_SCREEN;
        }
        // At least 1, so a zero-length file still reports a nonzero total (1 of 1) instead of 0 of
        // 0.
        final long size = Math.max(1L, new File(params.filePath).length());
        // The flag is set only after every early return, so a refused request never leaves the
        // uploader stuck in the busy state.
        uploading = true;
        client = new ApiClient(screen);
        // The size is captured in the callback now; the transport works asynchronously and
        // startUpload returns 0 without waiting.
        client.uploadFile(107, api, null, params.filePath, new UploadCallback(size));
        return 0;
    }

    /** Stops reporting; an upload under way still reaches the server. */
    public void release() {
        // The uploading flag is left as it is, but released already blocks any new start; with the
        // listener cleared, late callbacks from the transport report nothing.
        released = true;
        listener = null;
        if (client != null) {
            client.release();
            client = null;
        }
    }

    /**
     * Reads and writes the outer uploader's uploading flag and listener, so whatever it reports
     * follows any release that happened in the meantime.
     */
    private final class UploadCallback implements OkGoCallback {
        private final long size;

        UploadCallback(long size) {
            this.size = size;
        }

        @Override
        public void okGoSuccess(JSONObject data, Call call, Response response, int command, Object extra) {
            // Cleared before the listener is told, so onUploadFinished may start the next upload
            // at once.
            uploading = false;
            UploadResult result = new UploadResult();
            result.resultCode = 0;
            result.message = "";
            // A missing response body or a missing key gives an empty string, never null.
            result.videoPath = data == null ? "" : data.optString("path", "");
            result.videoUrl = data == null ? "" : data.optString("url", "");
            if (listener != null) {
                // Progress is reported only once, at completion, as the full size of the full
                // size.
                listener.onUploadProgress(size, size);
                listener.onUploadFinished(result);
            }
        }

        @Override
        public void okGoError(int code, String message, int command) {
            uploading = false;
            UploadResult result = new UploadResult();
            // Maps 0 to -1 so that resultCode 0 always means success; for example an error with
            // code 0 is reported as -1.
            result.resultCode = code != 0 ? code : -1;
            // Passed through as given, so it may be null.
            result.message = message;
            if (listener != null) {
                listener.onUploadFinished(result);
            }
        }
    }

    @Override
    public String toString() {
        // Used in logs; shows the caller's key, for example "VideoUploader{intro}".
        return "VideoUploader{" + customKey + "}";
    }
}
