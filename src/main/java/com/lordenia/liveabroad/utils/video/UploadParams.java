package com.lordenia.liveabroad.utils.video;

/** What VideoUploader.startUpload sends: the signature from command 6010 and the local file. */
public class UploadParams {
    /** Signature the server issued for this upload (command 6010). */
    public String uploadSign;
    /** Local path of the video file. */
    public String filePath;
}
