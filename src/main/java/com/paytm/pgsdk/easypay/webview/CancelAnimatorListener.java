/*
 * Animator listener that acts only when the animation is cancelled: it then detaches itself from
 * the property animator it was built with. Start, end and repeat do nothing, so a finished run
 * leaves it attached.
 */
package com.paytm.pgsdk.easypay.webview;

import android.animation.Animator;
import android.view.ViewPropertyAnimator;

final class CancelAnimatorListener implements Animator.AnimatorListener {

    private EasyPayFragment fragment;
    private ViewPropertyAnimator animator;

    CancelAnimatorListener(EasyPayFragment mFragment, ViewPropertyAnimator mAnimator) {
        fragment = mFragment;
        animator = mAnimator;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {

    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // A ViewPropertyAnimator keeps its listener for later animations, so clearing it stops
        // this listener from being called again.
        this.animator.setListener(null);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }
}
