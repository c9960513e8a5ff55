/*
 * Checks microphone access by actually starting an AudioRecord with fixed settings, and caches a
 * success in shared preferences so later calls skip the probe. If the recorder does not reach the
 * recording state, a toast is shown, the app's system settings page is opened and false is
 * returned. On success the recorder is stopped and released, and true is returned.
 */
package com.lordenia.liveabroad.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

/**
 * 音频权限
 */
public final class AudioPermission {

    /**
     * Fixed in the static block below to microphone input, 44100 Hz, stereo and 16-bit PCM.
     */
    private static int audioSource;
    private static int sampleRate;
    private static int channelConfig;
    private static int audioFormat;
    private static int bufferSize;

    static {
        audioSource = MediaRecorder.AudioSource.MIC;
        sampleRate = 44100;
        channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    }

    public static boolean requestAudioPermission(Context context, boolean flag) {
        // Only a stored true skips the probe; failures are never stored, so a denied check runs
        // again on the next call.
        boolean hasAudioPermission = SharedPrefsUtils.getBoolean2(context,"key_permission_audio", false);
        if (hasAudioPermission) {
            return true;
        } else {
            bufferSize = 0;
            // The smallest buffer the platform accepts for these settings.
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            AudioRecord record = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);

            try {
                // If startRecording throws, the exception is printed and the state check below
                // treats the probe as failed.
                record.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // 3 == AudioRecord.RECORDSTATE_RECORDING
            if (record.getRecordingState() != 3) {
                CommonUtils.showToast(context.getString(R.string.permission_audio), Toast.LENGTH_SHORT);
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Targets the application details settings screen for this package.
                intent.setData(Uri.fromParts("package", context.getPackageName(), (String)null));
                context.startActivity(intent);
                return false;
            } else {
                record.stop();
                record.release();
                // Storing true makes later calls return immediately without touching the
                // microphone.
                SharedPrefsUtils.saveBoolean(context,"key_permission_audio",true);
                return true;
            }
        }
    }
}
