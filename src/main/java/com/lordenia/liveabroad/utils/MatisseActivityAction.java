/*
 * Permission Action that, when run, opens the Matisse image picker from an Activity. The picker
 * numbers selections up to maxCount, applies a GifSizeFilter, draws thumbnails with Glide at 0.65
 * scale and uses the Dracula theme. Picked items come back to the activity's onActivityResult
 * under MediaPickUtils.REQUEST_PICK.
 */
package com.lordenia.liveabroad.utils;

import android.app.Activity;

import com.hktbay.myshow.R;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.yanzhenjie.permission.Action;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Activity Matisse 启动类
 */
final class MatisseActivityAction implements Action {

    private Activity activity;
    private int maxCount;

    MatisseActivityAction(Activity activity, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
    }

    @Override
    public final void onAction(Object o) {
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxCount)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .restrictOrientation(-1)
                .thumbnailScale(0.65f)
                .imageEngine(new GlideEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(MediaPickUtils.REQUEST_PICK);
    }
}
