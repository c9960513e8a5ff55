/*
 * Connects ReviewDetailActivity's three view fields to views found by id in the given root view.
 * Construction fails if any view is missing or has the wrong type. unbind clears those fields so
 * the activity no longer holds the views, and it may run only once.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class ReviewDetailActivity_ViewBinding implements Unbinder {
	private ReviewDetailActivity target;

	@UiThread
	public ReviewDetailActivity_ViewBinding(ReviewDetailActivity target, View source) {
		this.target = target;

		target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
		target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
		target.tvReviewReason = Utils.findRequiredViewAsType(source, R.id.tvReviewReason, "field 'tvReviewReason'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ReviewDetailActivity target = this.target;
		// A second call throws, because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.icon = null;
		target.tvStatus = null;
		target.tvReviewReason = null;
	}
}
