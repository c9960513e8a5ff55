/*
 * Starts picture picking for the screens and records where a crop result will be written. The
 * album flow asks AndPermission for storage access before the picker opens. The crop flow builds a
 * system crop intent and stores its output file Uri in five public static fields before the screen
 * starts it. The camera flow configures the screen's TakePhoto and starts one of its pick or
 * capture calls. Results never come back through this class: screens handle them in
 * onActivityResult or takeSuccess, and getPathFromUri turns a returned Uri into a file path.
 */
package com.lordenia.liveabroad.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

/**
 * Picking pictures for upload. Three flows:
 * <ul>
 * <li>album: Matisse picker (after the storage permission), answered in onActivityResult with
 * request code {@link #REQUEST_PICK} and the Uris under "extra_result_selection";</li>
 * <li>crop: the system crop screen writes the picked picture to {@link #cameraUri} (the same Uri
 * stands in every field the screens read: photoUri, captureUri, mCameraUri, ouputUri), answered
 * with request code {@link #REQUEST_CROP};</li>
 * <li>camera: TakePhoto takes (and may crop and compress) a shot, answered in takeSuccess.</li>
 * </ul>
 * The screens call these under several names; each name hands on to one of the flows.
 */
public final class MediaPickUtils {

    /**
     * Screens compare onActivityResult's request code with these two constants. The two values
     * differ so that one handler can tell an album result from a crop result.
     */
    public static final int REQUEST_PICK = 2019;
    public static final int REQUEST_CROP = 2020;

    /** Where the last crop (or shot) was written. */
    public static Uri cameraUri;
    /**
     * Within this class, setOutputUri is the only writer of these four fields and of cameraUri,
     * and it writes all five together, so they hold the same Uri. The fields are static, so a
     * later crop replaces the Uri even if an earlier result has not been read yet.
     */
    public static Uri photoUri;
    public static Uri captureUri;
    public static Uri mCameraUri;
    public static Uri ouputUri;

    /**
     * Both permissions are requested together. The picker opens only from the onGranted action, so
     * on denial no picker opens and no REQUEST_PICK result ever arrives.
     */
    private static final String[] STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MediaPickUtils() {
    }

    // ------------------------------------------------------------------ album

    /** Opens the album picker for up to maxCount pictures (request code 2019). */
    public static void openAlbum(Activity activity, int maxCount) {
        AndPermission.with(activity).runtime().permission(STORAGE)
                .onGranted(new MatisseActivityAction(activity, maxCount))
                .onDenied(new PermissionDeniedToast())
                .start();
    }

    /** The fragment form: the result comes to the fragment's onActivityResult. */
    public static void openAlbum(Fragment fragment, int maxCount) {
        // Same flow, started through the fragment. On denial it runs PermissionDeniedNotifier
        // instead of PermissionDeniedToast.
        AndPermission.with(fragment).runtime().permission(STORAGE)
                .onGranted(new MatisseFragmentAction(fragment, maxCount))
                .onDenied(new PermissionDeniedNotifier())
                .start();
    }

    /**
     * From here to pickImages, each method only forwards its arguments to openAlbum, so every name
     * goes through the same permission check.
     */
    public static void openPicker(Activity activity, int maxCount) {
        openAlbum(activity, maxCount);
    }

    public static void selectImages(Activity activity, int maxCount) {
        openAlbum(activity, maxCount);
    }

    public static void pickFromAlbum(Activity activity, int maxCount) {
        openAlbum(activity, maxCount);
    }

    public static void openImagePicker(Activity activity, int maxCount) {
        openAlbum(activity, maxCount);
    }

    /**
     * This two-argument overload opens the album picker. The TakePhoto camera flow is the
     * eleven-argument openCamera below.
     */
    public static void openCamera(Activity activity, int maxCount) {
        openAlbum(activity, maxCount);
    }

    public static void pickImages(Fragment fragment, int maxCount) {
        openAlbum(fragment, maxCount);
    }

    // ------------------------------------------------------------------ crop

    /**
     * Sends a picked picture to the system crop screen (square, 800 x 800 at most), which writes
     * the result to a new file in the app's cache; its Uri is kept in the static fields.
     */
    public static void startCrop(Activity activity, Uri source) {
        // cropIntent creates and stores the output Uri before the crop screen starts, so the
        // static fields already name the target file when the REQUEST_CROP result arrives.
        activity.startActivityForResult(cropIntent(activity, source), REQUEST_CROP);
    }

    public static void startCrop(Fragment fragment, Uri source) {
        // requireContext throws IllegalStateException when the fragment is not attached, so call
        // this only while it is attached.
        fragment.startActivityForResult(cropIntent(fragment.requireContext(), source), REQUEST_CROP);
    }

    /**
     * The next four methods forward to the Activity form of startCrop, and cropImage forwards to
     * the Fragment form.
     */
    public static void handleSelectedUri(Activity activity, Uri source) {
        startCrop(activity, source);
    }

    public static void processPickedUri(Activity activity, Uri source) {
        startCrop(activity, source);
    }

    public static void handleSelectedImage(Activity activity, Uri source) {
        startCrop(activity, source);
    }

    public static void handleImageUri(Activity activity, Uri source) {
        startCrop(activity, source);
    }

    public static void handlePickedImage(Activity activity, Uri source) {
        startCrop(activity, source);
    }

    public static void cropImage(Fragment fragment, Uri source) {
        startCrop(fragment, source);
    }

    private static Intent cropIntent(Context context, Uri source) {
        // Each crop gets its own timestamped file in the cache folder, and nothing in this class
        // deletes earlier files.
        Uri output = Uri.fromFile(newImageFile(context, "crop_"));
        setOutputUri(output);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // A 1:1 aspect fixes a square selection. outputX and outputY ask for an 800 by 800 result,
        // and scale lets the selection be resized to that size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("scale", true);
        // With return-data false, the picture is not returned as a bitmap extra. It is written to
        // the EXTRA_OUTPUT file, so screens read it through the static Uri fields.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }

    private static void setOutputUri(Uri uri) {
        cameraUri = uri;
        photoUri = uri;
        captureUri = uri;
        mCameraUri = uri;
        ouputUri = uri;
    }

    // ------------------------------------------------------------------ camera (TakePhoto)

    /**
     * Takes pictures through TakePhoto; the result arrives in the screen's takeSuccess.
     *
     * @param from         1 the album, anything else the camera
     * @param limit        how many pictures may be picked from the album (1 = one)
     * @param crop         crop after taking
     * @param compress     compress the result (at most 100 KB and width/height pixels)
     * @param showProgress show a progress bar while compressing
     * @param keepRaw      keep the uncompressed original
     * @param cropMode     1 crop to the width:height ratio, 2 crop to width x height pixels
     */
    public static void openCamera(Activity activity, TakePhoto takePhoto, int from, int limit, boolean crop,
                                  boolean compress, boolean showProgress, boolean keepRaw, int cropMode,
                                  int width, int height) {
        // Example: width 720 and height 1280 give a size limit of 102400 bytes and a max pixel
        // value of 1280. onEnableCompress runs in both branches, so each call sets compression
        // afresh on the screen's TakePhoto.
        if (compress) {
            CompressConfig config = new CompressConfig.Builder()
                    .setMaxSize(100 * 1024)
                    .setMaxPixel(Math.max(width, height))
                    .enableReserveRaw(keepRaw)
                    .create();
            takePhoto.onEnableCompress(config, showProgress);
        } else {
            takePhoto.onEnableCompress(null, false);
        }
        // These options are set again on every call: TakePhoto's own gallery is used, with
        // setCorrectImage switched on.
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setWithOwnGallery(true).setCorrectImage(true).create());

        CropOptions cropOptions = null;
        if (crop) {
            CropOptions.Builder builder = new CropOptions.Builder();
            // cropMode 1 sets a ratio and any other value sets an exact size. For example, width 3
            // and height 4 give a 3:4 crop in mode 1 and a 3 by 4 pixel result otherwise.
            if (cropMode == 1) {
                builder.setAspectX(width).setAspectY(height);
            } else {
                builder.setOutputX(width).setOutputY(height);
            }
            // setWithOwnCrop(true) makes TakePhoto use its own crop screen rather than the system
            // one that startCrop opens.
            cropOptions = builder.setWithOwnCrop(true).create();
        }

        // from 1 means the album. A limit above 1 picks several pictures, while any smaller limit,
        // including 0 or a negative value, picks one. The method returns before the camera code
        // runs.
        if (from == 1) {
            if (limit > 1) {
                if (cropOptions != null) {
                    takePhoto.onPickMultipleWithCrop(limit, cropOptions);
                } else {
                    takePhoto.onPickMultiple(limit);
                }
            } else if (cropOptions != null) {
                // Of the album cases, only a single pick with crop needs an output file, so a
                // pick_ file is created only here.
                takePhoto.onPickFromGalleryWithCrop(Uri.fromFile(newImageFile(activity, "pick_")), cropOptions);
            } else {
                takePhoto.onPickFromGallery();
            }
            return;
        }
        // Every camera call first creates a new shot_ file for the capture. The static Uri fields
        // are left unchanged.
        Uri output = Uri.fromFile(newImageFile(activity, "shot_"));
        if (cropOptions != null) {
            takePhoto.onPickFromCaptureWithCrop(output, cropOptions);
        } else {
            takePhoto.onPickFromCapture(output);
        }
    }

    /**
     * This method and the next five pass all their arguments unchanged to the eleven-argument
     * openCamera.
     */
    public static void pickImageWithTakePhoto(Activity activity, TakePhoto takePhoto, int from, int limit, boolean crop,
                                              boolean compress, boolean showProgress, boolean keepRaw, int cropMode,
                                              int width, int height) {
        openCamera(activity, takePhoto, from, limit, crop, compress, showProgress, keepRaw, cropMode, width, height);
    }

    public static void takePhoto(Activity activity, TakePhoto takePhoto, int from, int limit, boolean crop,
                                 boolean compress, boolean showProgress, boolean keepRaw, int cropMode,
                                 int width, int height) {
        openCamera(activity, takePhoto, from, limit, crop, compress, showProgress, keepRaw, cropMode, width, height);
    }

    public static void startTakePhoto(Activity activity, TakePhoto takePhoto, int from, int limit, boolean crop,
                                      boolean compress, boolean showProgress, boolean keepRaw, int cropMode,
                                      int width, int height) {
        openCamera(activity, takePhoto, from, limit, crop, compress, showProgress, keepRaw, cropMode, width, height);
    }

    public static void capturePhoto(Activity activity, TakePhoto takePhoto, int from, int limit, boolean crop,
                                    boolean compress, boolean showProgress, boolean keepRaw, int cropMode,
                                    int width, int height) {
        openCamera(activity, takePhoto, from, limit, crop, compress, showProgress, keepRaw, cropMode, width, height);
    }

    public static void pickFromGallery(Activity activity, TakePhoto takePhoto, int from, int limit, boolean crop,
                                       boolean compress, boolean showProgress, boolean keepRaw, int cropMode,
                                       int width, int height) {
        openCamera(activity, takePhoto, from, limit, crop, compress, showProgress, keepRaw, cropMode, width, height);
    }

    public static void openTakePhoto(Activity activity, TakePhoto takePhoto, int from, int limit, boolean crop,
                                     boolean compress, boolean showProgress, boolean keepRaw, int cropMode,
                                     int width, int height) {
        openCamera(activity, takePhoto, from, limit, crop, compress, showProgress, keepRaw, cropMode, width, height);
    }

    // ------------------------------------------------------------------ uri → path

    /**
     * The file path behind a Uri: a file Uri gives its path, a content Uri the media store's
     * data column. "" when it cannot be told (callers test the path with File.exists()).
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A null Uri returns the empty string at once, the same result as every case that cannot
        // be resolved.
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is read as a plain path. For example, Uri.parse("/sdcard/a.jpg")
        // has no scheme and returns that path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        // Content Uris need a Context; without one, the method falls through to the empty result.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) && context != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                // Only the first row's DATA column is used. A missing column or a null value falls
                // through to the empty result.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // Query failures are printed and swallowed, so the caller gets the empty string
                // rather than an exception. The finally block closes the cursor on every path,
                // including the early return.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return "";
    }

    /**
     * getPath and getRealPath only forward to getPathFromUri.
     */
    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static String getRealPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    private static File newImageFile(Context context, String prefix) {
        // The external cache is preferred. When getExternalCacheDir returns null, the internal
        // cache is used instead.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File folder = new File(dir, "pick");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Files are named as the prefix, then the current milliseconds, then .jpg, so two calls
        // with the same prefix in the same millisecond get the same name.
        return new File(folder, prefix + System.currentTimeMillis() + ".jpg");
    }
}
