/*
 * Lists local videos by querying the media store's external video table and turning each row into
 * a VideoFileInfo. A row is kept only if its file is readable and non-empty and its display name
 * ends with ".mp4". Negative durations are stored as 0. The scanner is a lazily created instance
 * that holds the application context and its content resolver.
 */
package com.lordenia.liveabroad.utils.video;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * 事例视频 扫描
 */
public final class VideoScanner {

    private final Context appContext;
    private final ContentResolver resolver;
    private static VideoScanner instance;


    /**
     * The first caller's context decides the instance; later calls return it whatever context they
     * pass.
     */
    public static VideoScanner getInstance(Context context) {
        if(instance == null) {
            instance = new VideoScanner(context);
        }

        return instance;
    }

    private VideoScanner(Context context) {
        this.appContext = context.getApplicationContext();
        this.resolver = context.getApplicationContext().getContentResolver();
    }

    public final ArrayList<VideoFileInfo> findVideos() {
        ArrayList<VideoFileInfo> videos = new ArrayList<>();
        String[] projection = new String[]{"_id", "_data", "_display_name", "duration"};
        // No selection or sort order is given, so every row is read in the provider's default
        // order.
        Cursor cursor = this.resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, (String)null, (String[])null, (String)null);
        if(cursor == null) {
            // A null cursor yields an empty list.
            return videos;
        } else {
            if(cursor.moveToFirst()) {
                do {
                    VideoFileInfo info = new VideoFileInfo();
                    info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                    // Uses the path in _data; a file that is missing on disk reports length 0 and
                    // is skipped.
                    File file = new File(info.getFilePath());
                    boolean canRead = file.canRead();
                    long length = file.length();
                    if(canRead && length != 0L) {
                        info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                        // For example, a row with duration -1 is stored as 0.
                        if(duration < 0L) {
                            duration = 0L;
                        }

                        info.setDuration(duration);
                        // The check is case sensitive, so a name such as clip.MP4 is left out.
                        if(info.getFileName() != null && info.getFileName().endsWith(".mp4")) {
                            videos.add(info);
                        }
                    }
                } while(cursor.moveToNext());
            }

            cursor.close();
            return videos;
        }
    }
}
