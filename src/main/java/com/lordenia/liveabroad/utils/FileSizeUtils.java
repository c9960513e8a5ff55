/*
 * Computes the size of a file, or of a directory summed recursively, in bytes and returns it as
 * whole kilobytes. getFileSizeKb picks one of the two private helpers depending on whether the
 * path is a directory. Any exception is printed and logged, and the result is then 0.
 */
package com.lordenia.liveabroad.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileSizeUtils {
    /**

     * 获取指定文件大小

     * @param filePath 文件路径

     * @return kb

     */

    public static long getFileSizeKb(String filePath, int length) {
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getDirectorySize(file);
            } else {
                size = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "");
        }
        // Integer division truncates: 1536 bytes gives 1, and anything under 1024 gives 0.
        return size / 1024;
    }


    /**

     * 获取指定文件大小

     * @param file 文件

     * @return byte

     * @throws IOException

     */

    private static long getFileLength(File file) throws IOException {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                // available() serves as the file's length. A missing file counts as 0 bytes and is
                // logged.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            Log.e("获取文件大小", "");
        }
        return size;
    }


    /**

     * 获取目录下的文件大小

     * @param dir 文件夹

     * @return byte

     * @throws IOException

     */

    private static long getDirectorySize(File dir) throws IOException {
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Recurses into subdirectories, so nested files at any depth are added to the
                // total.
                dirSize += getDirectorySize(files[i]);
            } else {
                dirSize += getFileLength(files[i]);
            }
        }
        return dirSize;
    }
}
