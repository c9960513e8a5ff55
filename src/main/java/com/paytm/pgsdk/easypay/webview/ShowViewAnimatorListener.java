/*
 * Animator listener that shows the expanded view and sets the background colour when an animation
 * ends; on cancel it detaches from the property animator. It does not detach at end, so later
 * animations on the same animator call it again.
 */
package com.paytm.pgsdk.easypay.webview;

import android.animation.Animator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewPropertyAnimator;

final class ShowViewAnimatorListener implements Animator.AnimatorListener {

    private ViewPropertyAnimator animator;
    private EasyPayFragment fragment;

    ShowViewAnimatorListener(EasyPayFragment mFragment, ViewPropertyAnimator mAnimator) {
        fragment = mFragment;
        animator = mAnimator;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        fragment.expandedView.setVisibility(View.VISIBLE);
        fragment.backgroundView
                .setBackgroundColor(Color.parseColor("#F2F1F1"));
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.animator.setListener(null);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }
}
