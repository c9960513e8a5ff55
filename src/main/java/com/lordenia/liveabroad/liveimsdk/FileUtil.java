/*
 * Picks one cache directory when the class loads and creates temporary files and paths inside it.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.lordenia.liveabroad.application.AppStatus;

import java.io.File;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.KITKAT)
public final class FileUtil {
    private static File cacheDir;
    private static String separator = "/";

    static {
        boolean result;
        // Checked once, at class load: without mounted external storage the app files dir is used,
        // otherwise the external cache dir, and later mount changes are not seen.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            result = true;
        } else {
            result = false;
            Log.e("FileUtil", "ExternalStorage not mounted");
        }
        if(!result) {
            cacheDir = AppStatus.getInstance().getFilesDir();
        } else {
            cacheDir = AppStatus.getInstance().getExternalCacheDir();
        }
    }

    public static File createTempFile(FileType type) {
        try { // try creating the file
            // The enum name, such as "IMG", is the prefix and meets the three-character minimum; a
            // null suffix gives ".tmp". IOException returns null, so callers must check.
            File file = File.createTempFile(type.toString(), null, cacheDir);
            file.deleteOnExit();//退出时删除临时文件
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Only joins strings; the file need not exist.
     */
    public static String getPath(String filename) {
        return cacheDir.getAbsolutePath() + separator + filename;
    }

    public static boolean exists2(String filename) {
        return new File(getPath(filename)).exists();
    }

}
