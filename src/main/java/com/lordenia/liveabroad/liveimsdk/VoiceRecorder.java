/*
 * Wraps a MediaRecorder for one voice message at a time, keeping the file path, the start time and
 * the resulting duration between start and stop.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

/**
 * Records one voice message from the microphone into a temporary AAC file (FileUtil, AUDIO).
 * start begins a new recording, stop ends it; getPath and getDuration (whole seconds between start
 * and stop) describe the last one. A recording that could not start has no path and duration 0.
 */
final class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";

    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private long duration;

    final void start() {
        // Any unfinished earlier recording is ended and released first; path and duration are then
        // cleared, so a failure below leaves no stale values.
        stop();
        duration = 0;
        path = null;
        File file = FileUtil.createTempFile(FileType.AUDIO);
        if (file == null) {
            return;
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "start failed: " + e.getMessage());
            // On failure the recorder is released and not kept, so stop has nothing to end.
            mediaRecorder.release();
            return;
        }
        recorder = mediaRecorder;
        path = file.getAbsolutePath();
        startTime = SystemClock.elapsedRealtime();
    }

    /** Ends the recording in progress, if any, and fixes its duration. */
    final void stop() {
        if (recorder == null) {
            return;
        }
        // Integer division truncates, so a recording of 2.9 s gives a duration of 2.
        duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid audio.
            Log.e(TAG, "stop failed: " + e.getMessage());
            duration = 0;
        }
        recorder.release();
        // The field is cleared so a second stop does nothing to this recorder.
        recorder = null;
    }

    final String getPath() {
        return path;
    }

    /** Seconds recorded. */
    final long getDuration() {
        return duration;
    }
}
