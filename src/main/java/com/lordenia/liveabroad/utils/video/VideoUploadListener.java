/*
 * Callbacks that the uploader calls from its transport callbacks.
 */
package com.lordenia.liveabroad.utils.video;

/** Progress and end of a VideoUploader upload, on the main thread. */
public interface VideoUploadListener {
    /**
     * Called only once, with both values equal to the file size, just before onUploadFinished on
     * success.
     */
    void onUploadProgress(long uploadedSize, long totalSize);

    void onUploadFinished(UploadResult result);
}
