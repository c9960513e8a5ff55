/*
 * Shows a non-cancelable progress dialog and starts a thread running ApkDownloadTask. The
 * package-visible fields are shared state that UpdateDownloadHandler reads to draw progress,
 * dismiss the dialog and install the file at apkPath.
 */
package com.lordenia.liveabroad.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hktbay.myshow.R;

/**
 * 版本更新下载进度对话框
 */
public final class UpdateDownloadDialog {

    String downloadUrl = "";
    String title = "";
    String apkPath = "";
    String message = "";
    String totalSize = "";
    String downloadedSize = "";

    Context context;
    Dialog dialog;
    ProgressBar progressBar;
    TextView progressText;
    int progress;
    /**
     * Handler() binds to the looper of the thread that builds this object, so build it on the main
     * thread for the view updates to run there.
     */
    Handler handler = new UpdateDownloadHandler(this);
    private Thread downloadThread;

    private Runnable downloadRunnable = new ApkDownloadTask(this);

    public UpdateDownloadDialog(Context context, String downloadUrl) {
        this.context = context;
        this.downloadUrl = downloadUrl;
    }

    public final void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tip_version_update_down));
        dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // The layout is set after show(), replacing the alert's content. The progress views are
        // found before the thread starts, so the first messages can use them.
        window.setContentView(R.layout.progress_softupdate);
        progressBar = window.findViewById(R.id.update_progress);
        progressText = window.findViewById(R.id.tv_Progresstext);
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }
}
