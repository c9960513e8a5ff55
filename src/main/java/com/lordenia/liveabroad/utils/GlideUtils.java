/*
 * Static Glide helpers that load images into ImageViews in several styles: crossfade, uncached
 * file, rounded, circle-cropped with a placeholder, and a gif that hides itself. They also measure
 * and clear Glide's caches. clearCache clears the memory cache on the main thread and the disk
 * cache off it, then deletes the image_manager_disk_cache folder under the app cache dir directly.
 * getCacheSize sums the size of that same folder.
 */
package com.lordenia.liveabroad.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public final class GlideUtils {

    public static void loadImage(Context context, Object object, ImageView imageView) {
        Glide.with(context).load(object).crossFade(200).into(imageView);
    }

    public static void loadFileNoCache(Context context, File file, ImageView imageView) {
        // Skips both the memory and the disk cache, so a file rewritten under the same path is
        // read fresh each time.
        Glide.with(context).load(file).crossFade(200).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    public static void loadRoundedImage(Context context, Object object, int cornerRadiusDp, ImageView imageView) {
        // The radius always comes from ChecksumTable.dipToPx(10f), with margin 0.
        RoundedCornersTransformation cornerTransform = new RoundedCornersTransformation(AppStatus.getInstance(), ChecksumTable.dipToPx(10f), 0);
        Glide.with(context).load(object).bitmapTransform(cornerTransform).crossFade(200).into(imageView);
    }

    public static void loadPlaceholderImage(Context context, Object object, ImageView imageView) {
        Glide.with(context).load(object).placeholder(R.drawable.pop_empty)
                .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(AppStatus.getInstance())).into(imageView);
    }

    public static void loadDrawableImage(Context context, Object object, ImageView imageView) {
        Glide.with(context).load(object).into(new GlideDrawableImageViewTarget(imageView));
    }

    public static void loadGifImage(Context context, Object object, ImageView imageView, int i) {
        // The view is made visible first because GifVisibilityListener hides it when the gif ends
        // or fails. The target plays the gif for up to 3 loops.
        imageView.setVisibility(View.VISIBLE);
        Glide.with(context).load(object)
                .listener(new GifVisibilityListener(imageView, 3))
                .into(new GlideDrawableImageViewTarget(imageView, 3));
    }

    private static void clearDiskCache2() {
        Glide.get(AppStatus.getInstance()).clearDiskCache();
    }

    public static void clearMemoryCache() {
        try {
            // Glide's clearMemory must run on the main thread, so calls made from other threads do
            // nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(AppStatus.getInstance()).clearMemory();
            }
        } catch (Exception ignore) {
        }
    }

    public static void clearCache() {
        try {
            // Glide refuses clearDiskCache on the main thread, so from there it runs on a new
            // thread. Off the main thread it runs inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(GlideUtils::clearDiskCache2).start();
            } else {
                Glide.get(AppStatus.getInstance()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearMemoryCache();
        File filesDir = AppStatus.getInstance().getCacheDir();
        String diskCacheName = "image_manager_disk_cache";
        String cachePath = filesDir + File.separator + diskCacheName;
        deleteFile(cachePath, true);
    }

    /**
     * Deletes depth first, so a directory's children are gone before the directory is checked. A
     * directory that still holds anything is kept. Failures, including a null listFiles, are
     * caught and printed.
     */
    private static void deleteFile(String str, boolean deleteChild) {
        if (!TextUtils.isEmpty(str)) {
            try {
                File file = new File(str);
                if (file.isDirectory()) {
                    File[] childFile = file.listFiles();
                    for (File file1 : childFile) {
                        deleteFile(file1.getAbsolutePath(), true);
                    }
                }
                if (file.isDirectory()) {
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                } else {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static long getCacheSize() {
        try {
            return getDirSize(new File(AppStatus.getInstance().getCacheDir() + File.separator + "image_manager_disk_cache"));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Recurses into subfolders. If listFiles returns null, the loop throws and the catch logs it,
     * so the size counted so far is returned.
     */
    private static long getDirSize(File dir) {
        long size = 0;
        try {
            for (File file : dir.listFiles()) {
                size += file.isDirectory() ? getDirSize(file) : file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
