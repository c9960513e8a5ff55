/*
 * Plain data holder that the upload callbacks fill and pass to the listener's onUploadFinished.
 */
package com.lordenia.liveabroad.utils.video;

/** How an upload ended: resultCode 0 on success, otherwise the error code with its message. */
public class UploadResult {
    /**
     * Never 0 after a failure: the error callback turns a zero error code into -1.
     */
    public int resultCode;
    public String message;
    /** Where the server keeps the video (success only). */
    public String videoPath;
    /** Where the uploaded video can be fetched (success only). */
    public String videoUrl;
}
