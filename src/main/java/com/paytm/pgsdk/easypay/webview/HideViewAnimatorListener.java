/*
 * Animator listener that sets a view to GONE when its animation ends, so the view also stops
 * taking layout space, and then detaches itself from the property animator. On cancel it only
 * detaches and leaves the view's visibility unchanged.
 */
package com.paytm.pgsdk.easypay.webview;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

final class HideViewAnimatorListener implements Animator.AnimatorListener {

    private EasyPayFragment fragment;
    private View view;
    private ViewPropertyAnimator animator;

    HideViewAnimatorListener(EasyPayFragment mFragment, View mView,
            ViewPropertyAnimator mAnimator) {
        fragment = mFragment;
        view = mView;
        animator = mAnimator;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        view.setVisibility(View.GONE);
        // A ViewPropertyAnimator keeps its listener between animations, so without this a later
        // show animation on the same view would hide it again at its end.
        this.animator.setListener(null);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.animator.setListener(null);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
