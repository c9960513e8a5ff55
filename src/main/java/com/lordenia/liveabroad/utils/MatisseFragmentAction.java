/*
 * Launches the same Matisse picker from a Fragment, so the result arrives in that fragment's
 * onActivityResult under MediaPickUtils.REQUEST_PICK. Camera capture is turned off explicitly, and
 * thumbnails use a 0.85 scale instead of 0.65.
 */
package com.lordenia.liveabroad.utils;

import androidx.fragment.app.Fragment;

import com.hktbay.myshow.R;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.yanzhenjie.permission.Action;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Fragment Matisse 启动类
 */
final class MatisseFragmentAction implements Action {

    private Fragment fragment;
    private int maxCount;

    MatisseFragmentAction(Fragment fragment, int maxCount) {
        this.fragment = fragment;
        this.maxCount = maxCount;
    }

    @Override
    public final void onAction(Object o) {
        Matisse.from(fragment)
                .choose(MimeType.ofImage())
                .capture(false)
                .countable(true)
                .maxSelectable(maxCount)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(MediaPickUtils.REQUEST_PICK);
    }
}
