/*
 * Shows a swipeable guide of four full-screen images in a ViewPager, and tapping the last image
 * closes the screen. The page-change listener is registered, but its three callbacks do nothing,
 * so page movement has no side effects.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private List<View> pageViews;
    private Integer[] guideImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        viewPager = (ViewPager) findViewById(R.id.mViewpager);
        // Array order is page order. The element at the final index is the one that gets the close
        // listener in the loop below.
        guideImages = new Integer[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};

        // One LayoutParams instance is shared by every page view.
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);

        pageViews = new ArrayList<View>();

        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageResource(guideImages[i]);
            // CENTER_CROP fills each page and trims whichever edge overflows the image's aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pageViews.add(imageView);
            // The last page closes the guide when tapped
            if (i == guideImages.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
        // The adapter receives the complete list, so every page exists before the pager first lays
        // out.
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }

    @Override
    protected final void initStatusBar() {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {

    }
}
