/*
 * Handles download messages on the handler's thread. Code 1 updates the bar and the
 * "downloaded/total" text. Code 2 dismisses the dialog and opens the installer for the downloaded
 * apk. Code 0 dismisses it and shows a failure toast. Other codes are ignored.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.FileProvider.MyFileProvider;

import java.io.File;

/**
 * 文 件 名: UpdateDownloadHandler
 * 描    述: 下载进度条
 */
final class UpdateDownloadHandler extends Handler {
    private UpdateDownloadDialog owner;

    UpdateDownloadHandler(UpdateDownloadDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.progressBar.setProgress(owner.progress);
                owner.progressText.setText(owner.downloadedSize + "/" + owner.totalSize);
                break;
            case 2:
                owner.dialog.dismiss();
                // 下载完成后安装apk
                Context context = owner.context;
                String apkPath = owner.apkPath;
                File file = new File(apkPath);
                // The installer starts only if the file exists, is a regular file and is not
                // empty; otherwise the dialog just closes.
                if (context != null && file.exists() && file.isFile() && file.length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The authority string must match the provider declared in the manifest.
                        intent.setDataAndType(MyFileProvider.getUriForFile(context, "com.hktbay.myshow.my.fileProvider",
                                new File(apkPath)), "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                break;
            case 0:
                owner.dialog.dismiss();
                Toast.makeText(owner.context, owner.context.getString(R.string.tip_version_update_down_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
