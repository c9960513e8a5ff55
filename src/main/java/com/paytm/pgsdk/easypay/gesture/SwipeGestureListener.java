/*
 * Turns fling gestures into vertical swipe calls on the fragment, ignoring velocity and horizontal
 * movement. Every handler returns false, so no event is reported as consumed.
 */
package com.paytm.pgsdk.easypay.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.paytm.pgsdk.easypay.webview.EasyPayFragment;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private EasyPayFragment fragment;

    public SwipeGestureListener(final EasyPayFragment fragment) {
        this.fragment = fragment;
    }

    public final void onShowPress(final MotionEvent motionEvent) {
    }

    public final boolean onDown(final MotionEvent motionEvent) {
        return false;
    }

    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float velocityX, final float velocityY) {
        // Screen Y grows downward, so a start Y of 500 and an end Y of 200 is a swipe up. Equal Y
        // values count as a swipe down.
        if (motionEvent.getY() > motionEvent2.getY()) {
            this.fragment.onSwipeUp();
        } else {
            this.fragment.onSwipeDown();
        }
        return false;
    }

    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float distanceX, final float distanceY) {
        return false;
    }
}
