/*
 * Runnable that downloads the file at the dialog's downloadUrl into an apk folder under the cache
 * directory. It writes to a .tmp file first and renames it to .apk once the stream ends. It reads
 * its inputs from fields of the UpdateDownloadDialog it is given, writes progress back into them,
 * and signals that dialog's handler: 1 after each read, 2 when the apk is ready (already present
 * or just renamed), and 0 when no path was set or any exception occurs.
 */
package com.lordenia.liveabroad.utils;

import android.os.Environment;

import com.lordenia.liveabroad.application.AppStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

final class ApkDownloadTask implements Runnable {

    private UpdateDownloadDialog task;

    ApkDownloadTask(final UpdateDownloadDialog task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            // The name is the last path segment with ".apk" removed, plus the app version. For
            // example, ".../show.apk" at version 2.1 gives "show_2.1", then "show_2.1.tmp" and
            // "show_2.1.apk".
            String filename = task.downloadUrl.substring(
                    task.downloadUrl.lastIndexOf("/") + 1,
                    task.downloadUrl.length()
            ).replace(".apk", "");
            filename += "_" + CommonUtils.getVersionName(AppStatus.getInstance());
            String tmpFilename = filename + ".tmp";
            filename += ".apk";
            // Paths are set only when external storage is mounted. The dialog's title field is
            // reused for the directory path and its message field for the temp-file path.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                task.title = CommonUtils.getCacheDirPath(task.context) + "/apk/";
                File dir = new File(task.title);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                task.apkPath = task.title + filename;
                task.message = task.title + tmpFilename;
            }
            if (task.apkPath != null && task.apkPath != "") {
                // An apk with the same name and version that already exists is reused without
                // downloading again.
                if (CommonUtils.fileExists(task.apkPath)) {
                    task.handler.sendEmptyMessage(2);
                } else {
                    File file = new File(task.apkPath), tmp = new File(task.message);
                    FileOutputStream fos = new FileOutputStream(tmp);
                    URL url = new URL(task.downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int lengthOfFile = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    DecimalFormat format = new DecimalFormat("0.00");
                    // Sizes are shown in MB with two decimals, so 1572864 bytes gives "1.50";
                    // progress is bytes read over content length, times 100.
                    task.totalSize = format.format(lengthOfFile / 1024f / 1024f)  + "";
                    int total = 0;
                    byte data[] = new byte[1024];
                    while (true) {
                        int count = in.read(data);
                        total += count;
                        task.downloadedSize = format.format(total / 1024f / 1024f)  + "";
                        task.progress = (int) ((total / (float) lengthOfFile) * 100);
                        task.handler.sendEmptyMessage(1);
                        // A non-positive read ends the loop: the temp file is renamed to the apk
                        // name, and 2 is sent only if the rename succeeds.
                        if (count <= 0) {
                            if (tmp.renameTo(file)) {
                                task.handler.sendEmptyMessage(2);
                            }
                            fos.close();
                            in.close();
                            break;
                        }
                        fos.write(data, 0, count);
                    }
                }
            } else {
                task.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            task.handler.sendEmptyMessage(0);
        }
    }
}
