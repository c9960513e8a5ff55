/*
 * Keeps a list of avatar views as children and moves them by translation only, so the layout pass
 * need not re-run while they spin. A ValueAnimator sweeps an angle from 0 to 360 every six
 * seconds. On each update and each layout pass, placeImages puts every view on a ring at its share
 * of the circle plus that angle.
 */
package com.lordenia.liveabroad.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * "Matching" animation: avatar images circle round the centre of the layout while a match is
 * searched for. startMatch starts the circling, stopMatch stops it, onDestroy also drops the
 * images.
 */
public class AnimMatchLayout extends FrameLayout {

    /**
     * The ring's members; placeImages does not place children added to the layout any other way.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private ValueAnimator animator;
    /**
     * Current rotation in degrees, written by the animator and kept after stopMatch, so a later
     * layout pass leaves the images where they stopped.
     */
    private float angle;

    public AnimMatchLayout(Context context) {
        super(context);
    }

    public AnimMatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A round avatar image of the given drawable, sized for the ring. */
    public ImageView createImageView(int resId) {
        RoundImageView imageView = new RoundImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(resId);
        int size = dp(44);
        imageView.setLayoutParams(new LayoutParams(size, size));
        return imageView;
    }

    public void addImageViews(List<ImageView> views) {
        // Removes only the previous ring views, not other children, before the new list replaces
        // them.
        for (ImageView view : imageViews) {
            removeView(view);
        }
        imageViews.clear();
        imageViews.addAll(views);
        for (ImageView view : views) {
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(dp(44), dp(44)));
            }
            addView(view);
        }
        requestLayout();
    }

    public void startMatch() {
        // Cancelling any running animator first means repeated starts never leave two animators
        // moving the same views.
        stopMatch();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(6000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            placeImages();
        });
        animator.start();
    }

    public void stopMatch() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void onDestroy() {
        stopMatch();
        removeAllViews();
        imageViews.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeImages();
    }

    /** Spreads the images evenly on a ring, turned by the current angle. */
    private void placeImages() {
        int count = imageViews.size();
        if (count == 0 || getWidth() == 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            ImageView view = imageViews.get(i);
            // The radius keeps each image inside the shorter half-side: in a 300x200 layout with
            // 44-pixel views, min(150, 100) minus 22 gives 78.
            float radius = Math.min(cx, cy) - view.getWidth() / 2f;
            // Each view's base angle is its even share of the circle (with 4 views: 0, 90, 180 and
            // 270 degrees), plus the animated angle.
            double a = Math.toRadians(angle + 360.0 * i / count);
            float x = (float) (cx + radius * Math.cos(a)) - view.getWidth() / 2f;
            float y = (float) (cy + radius * Math.sin(a)) - view.getHeight() / 2f;
            // The translation is the gap between the wanted top-left corner and the laid-out
            // position, so the views keep their FrameLayout place and are only drawn shifted.
            view.setTranslationX(x - view.getLeft());
            view.setTranslationY(y - view.getTop());
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
