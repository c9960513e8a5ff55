/*
 * Displays the image named by the imageUrl extra in a zoomable PhotoView, and any tap on it goes
 * back.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;

import com.github.chrisbanes.photoview.PhotoView;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.PicassoUtils;

public class ImagePreviewActivity extends BaseActivity {

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_image_preview);
        String imgUrl = getIntent().getStringExtra("imageUrl");
        PhotoView imageView = (PhotoView) findViewById(R.id.imageView);
        // A missing or empty extra leaves the view blank but still tappable to go back.
        if (!TextUtils.isEmpty(imgUrl)) {
            PicassoUtils.loadUrl(this,imageView,imgUrl);
        }
        imageView.setOnClickListener(v -> onBackPressed());
    }
}
