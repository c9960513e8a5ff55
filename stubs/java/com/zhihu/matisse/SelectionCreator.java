/*
 * Stand-in for Matisse (com.zhihu.matisse, not served) SelectionCreator, with the obfuscated
 * names the code uses: a(boolean) countable, b(boolean) capture, b(int) maxSelectable,
 * a(Filter) addFilter, c(int) restrictOrientation, thumbnailScale, a(engine) imageEngine,
 * a(int) theme, d(int) forResult. forResult opens the picker screen (ui.MatisseActivity, which
 * asks the system picker) for a result on the activity or fragment.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final List<Filter> filters = new ArrayList<>();
    private int maxSelectable = 1;
    private boolean countable;
    private boolean capture;
    private int orientation = -1;
    private float thumbnailScale = 0.5f;
    private Object imageEngine;
    private int theme;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator a(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator b(boolean capture) {
        this.capture = capture;
        return this;
    }

    public SelectionCreator b(int maxSelectable) {
        this.maxSelectable = Math.max(1, maxSelectable);
        return this;
    }

    public SelectionCreator a(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator c(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator a(Object imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator a(int theme) {
        this.theme = theme;
        return this;
    }

    public void d(int requestCode) {
        Activity activity = matisse.activity;
        if (activity == null) {
            return;
        }
        ArrayList<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            types.add(type.toString());
        }
        MatisseActivity.pendingFilters = new ArrayList<>(filters);
        Intent intent = new Intent(activity, MatisseActivity.class)
                .putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, types)
                .putExtra(MatisseActivity.EXTRA_MAX, maxSelectable);
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
