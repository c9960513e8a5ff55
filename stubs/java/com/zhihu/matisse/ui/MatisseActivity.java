/*
 * Stand-in for Matisse (com.zhihu.matisse, not served) ui.MatisseActivity: a screen without a view
 * of its own that asks the system picker (ACTION_GET_CONTENT) for pictures of the chosen types,
 * drops those the filters refuse, keeps at most the maximum, and answers like Matisse does: the
 * Uris under "extra_result_selection" and their file paths under "extra_result_selection_path".
 * Needs its manifest entry (Matisse's AAR brings it in the real build).
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.a.c;

import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {

    public static final String EXTRA_MIME_TYPES = "matisse.mime_types";
    public static final String EXTRA_MAX = "matisse.max";
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private static final int REQUEST_SYSTEM_PICKER = 1;

    /** Filters of the selection being made (they are not Parcelable). */
    public static List<Filter> pendingFilters = new ArrayList<>();

    private final List<Filter> filters = new ArrayList<>(pendingFilters);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<String> types = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        if (types != null && !types.isEmpty()) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        try {
            startActivityForResult(pick, REQUEST_SYSTEM_PICKER);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        List<Uri> picked = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                picked.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : picked) {
            // The cap is applied to accepted pictures after the system picker returns, because
            // ACTION_GET_CONTENT cannot be given a maximum, whereas Matisse stops further picks in
            // its own grid.
            if (uris.size() >= max) {
                break;
            }
            // Items carry id -1, and a size of 0 when the provider reports none, whereas Matisse
            // builds its items from its media store query with real ids.
            c item = new c(-1, uri, sizeOf(uri), getContentResolver().getType(uri));
            Object refused = null;
            for (Filter filter : filters) {
                refused = filter.filter(this, item);
                if (refused != null) {
                    break;
                }
            }
            // A refused picture is only logged and skipped, unlike Matisse, which shows the cause
            // and never lets the item be picked.
            if (refused != null) {
                Log.i("Matisse", "refused by filter: " + uri);
                continue;
            }
            uris.add(uri);
            paths.add(pathOf(uri));
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(uris.isEmpty() ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }

    private long sizeOf(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception ignored) {
            // unknown size
        }
        return 0;
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // no file path
        }
        return null;
    }
}
