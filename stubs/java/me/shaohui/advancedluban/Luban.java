/*
 * Stand-in for Advanced-Luban (me.shaohui.advancedluban, not served) Luban:
 * Luban.compress(context, file[s]).putGear(..).setMaxSize(kB).setMaxWidth(px).setMaxHeight(px)
 * .launch(listener) decodes each picture with BitmapFactory, scales it to fit the maximum width and
 * height, writes it as JPEG lowering the quality until it is at most maxSize kB (gear 4, the custom
 * gear; other gears use Luban's defaults of 1280 px and 200 kB), in the app's cache. The work runs
 * on a worker thread; onStart is called at once, onSuccess / onError on the main thread.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Luban {

    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;
    public static final int CUSTOM_GEAR = 4;

    private final File cacheDir;
    private final List<File> files;
    private int gear = THIRD_GEAR;
    private int maxSize;
    private int maxWidth;
    private int maxHeight;

    private Luban(Context context, List<File> files) {
        File dir = context.getCacheDir();
        this.cacheDir = new File(dir, "luban_disk_cache");
        this.files = files;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, new ArrayList<>(files));
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** In kB. */
    public Luban setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Luban setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                List<File> out = new ArrayList<>();
                for (File file : files) {
                    out.add(compressOne(file));
                }
                main.post(() -> listener.onSuccess(out));
            } catch (Throwable e) {
                main.post(() -> listener.onError(e));
            }
        }, "Luban").start();
    }

    private File compressOne(File file) throws IOException {
        // Every gear but CUSTOM_GEAR gets the same 1280 px and 200 kB limits here, so FIRST_GEAR
        // and THIRD_GEAR compress alike, unlike Luban, where each gear has its own compression
        // method.
        int limitW = gear == CUSTOM_GEAR && maxWidth > 0 ? maxWidth : 1280;
        int limitH = gear == CUSTOM_GEAR && maxHeight > 0 ? maxHeight : 1280;
        int limitKb = gear == CUSTOM_GEAR && maxSize > 0 ? maxSize : 200;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + file);
        }
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= limitW || bounds.outHeight / (sample * 2) >= limitH) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + file);
        }
        float scale = Math.min(1f, Math.min(limitW / (float) bitmap.getWidth(), limitH / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > limitKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("no cache folder " + cacheDir);
        }
        File out = new File(cacheDir, System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out;
    }
}
