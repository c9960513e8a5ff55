/*
 * Stand-in for TakePhoto (com.jph.takephoto, not served) app.TakePhotoImpl: starts the system
 * camera (ACTION_IMAGE_CAPTURE), picker (ACTION_PICK / ACTION_GET_CONTENT) and crop screen
 * (com.android.camera.action.CROP) for a result on the activity or fragment, reads the answer in
 * onActivityResult, compresses the pictures with BitmapFactory when asked, and reports
 * takeSuccess / takeFail / takeCancel. Without compression the compress path is the original.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {

    static final int RC_CAPTURE = 1001;
    static final int RC_PICK = 1002;
    static final int RC_PICK_MULTIPLE = 1003;
    static final int RC_CROP = 1004;

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;

    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private CropOptions cropOptions;
    private Uri outPutUri;
    private Uri tempUri;
    private int limit = 1;
    /** Pictures still to crop, and the results collected so far (multiple pick with crop). */
    private final ArrayList<Uri> toCrop = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    private Context context() {
        return fragment != null ? fragment.requireContext() : activity;
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), e.toString());
        }
    }

    // ---- requests ----

    @Override
    public void onPickMultiple(int limit) {
        onPickMultipleWithCrop(limit, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.limit = limit;
        this.cropOptions = options;
        this.outPutUri = null;
        // Opens the system picker with EXTRA_ALLOW_MULTIPLE, where the TakePhoto library opens its
        // own multi-image album screen; picks beyond limit are dropped in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        startForResult(intent, RC_PICK_MULTIPLE);
    }

    @Override
    public void onPickFromGallery() {
        onPickFromGalleryWithCrop(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.limit = 1;
        this.cropOptions = options;
        this.outPutUri = outPutUri;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startForResult(intent, RC_PICK);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.limit = 1;
        this.cropOptions = options;
        this.outPutUri = outPutUri;
        // With a crop the shot goes to a temporary file and the crop writes outPutUri.
        this.tempUri = options != null ? Uri.fromFile(newFile("capture_")) : outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startForResult(intent, RC_CAPTURE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored: no progress dialog is shown while compressing, unlike the
        // TakePhoto library.
        this.compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // The options are stored but never read, so the rotation correction and own-gallery choice
        // they turn on in the TakePhoto library never happen here.
        this.takePhotoOptions = options;
    }

    // ---- state ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("takephoto.outPutUri");
            tempUri = savedInstanceState.getParcelable("takephoto.tempUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto.cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("takephoto.compressConfig");
            limit = savedInstanceState.getInt("takephoto.limit", 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.outPutUri", outPutUri);
        outState.putParcelable("takephoto.tempUri", tempUri);
        outState.putSerializable("takephoto.cropOptions", cropOptions);
        outState.putSerializable("takephoto.compressConfig", compressConfig);
        outState.putInt("takephoto.limit", limit);
    }

    // ---- results ----

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode < RC_CAPTURE || requestCode > RC_CROP) {
            return;
        }
        if (requestCode == RC_CROP) {
            onCropResult(resultCode);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            toCrop.clear();
            picked.clear();
            listener.takeCancel();
            return;
        }
        picked.clear();
        toCrop.clear();
        switch (requestCode) {
            case RC_CAPTURE:
                if (cropOptions != null) {
                    toCrop.add(tempUri);
                    cropNext();
                } else {
                    picked.add(pathOf(tempUri));
                    deliver();
                }
                break;
            case RC_PICK:
                if (data == null || data.getData() == null) {
                    listener.takeFail(TResult.of(new ArrayList<TImage>()), "no picture picked");
                    return;
                }
                if (cropOptions != null) {
                    toCrop.add(data.getData());
                    cropNext();
                } else {
                    picked.add(pathOf(data.getData()));
                    deliver();
                }
                break;
            case RC_PICK_MULTIPLE: {
                List<Uri> uris = new ArrayList<>();
                if (data != null && data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount() && uris.size() < limit; i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data != null && data.getData() != null) {
                    uris.add(data.getData());
                }
                if (uris.isEmpty()) {
                    listener.takeFail(TResult.of(new ArrayList<TImage>()), "no picture picked");
                    return;
                }
                if (cropOptions != null) {
                    toCrop.addAll(uris);
                    cropNext();
                } else {
                    for (Uri uri : uris) {
                        picked.add(pathOf(uri));
                    }
                    deliver();
                }
                break;
            }
            default:
                break;
        }
    }

    /** Sends the next picture of the queue to the crop screen; delivers when none is left. */
    private void cropNext() {
        if (toCrop.isEmpty()) {
            deliver();
            return;
        }
        Uri source = toCrop.remove(0);
        Uri output = outPutUri != null && toCrop.isEmpty() && picked.isEmpty() ? outPutUri : Uri.fromFile(newFile("crop_"));
        pendingCropOutput = output;
        // Always uses the system crop action, even where the TakePhoto library would open its own
        // crop screen because the CropOptions ask for it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            intent.putExtra("aspectX", cropOptions.getAspectX());
            intent.putExtra("aspectY", cropOptions.getAspectY());
        }
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startForResult(intent, RC_CROP);
    }

    private Uri pendingCropOutput;

    /** A crop answered: collects the cropped file and crops the next one (or delivers). */
    private void onCropResult(int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            toCrop.clear();
            picked.clear();
            listener.takeCancel();
            return;
        }
        picked.add(pathOf(pendingCropOutput));
        cropNext();
    }

    private void deliver() {
        ArrayList<TImage> images = new ArrayList<>();
        for (String path : picked) {
            TImage image = new TImage(path);
            if (compressConfig != null && path != null && new File(path).exists()) {
                String out = compress(path);
                if (out != null) {
                    image.setCompressPath(out);
                    image.setCompressed(true);
                } else {
                    image.setCompressPath(path);
                }
            } else {
                image.setCompressPath(path);
            }
            images.add(image);
        }
        picked.clear();
        TResult result = TResult.of(images);
        for (TImage image : images) {
            if (image.getOriginalPath() == null || image.getOriginalPath().isEmpty()) {
                listener.takeFail(result, "picture not readable");
                return;
            }
        }
        listener.takeSuccess(result);
    }

    // ---- files ----

    private File newFile(String prefix) {
        Context context = context();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File folder = new File(dir, "takephoto");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, prefix + System.nanoTime() + ".jpg");
    }

    /** File path behind a Uri; content that has no file is copied into the cache. */
    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = context();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && cursor.getString(index) != null && new File(cursor.getString(index)).exists()) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // fall through to copying
        }
        File copy = newFile("pick_");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /** JPEG copy whose longest side is at most maxPixel and whose size is at most maxSize. */
    private String compress(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int maxPixel = compressConfig.getMaxPixel() > 0 ? compressConfig.getMaxPixel() : Integer.MAX_VALUE;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= maxPixel) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxPixel) {
            float scale = maxPixel / (float) side;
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
        while (compressConfig.getMaxSize() > 0 && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File out = newFile("compress_");
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
