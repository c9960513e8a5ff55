/*
 * Connects SearchNickIdActivity's search field, results RecyclerView and SwipeToLoadLayout to
 * views found by id in the given root view. Construction fails if any view is missing or has the
 * wrong type. unbind clears the fields and throws IllegalStateException if it is called again.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;

public class SearchNickIdActivity_ViewBinding implements Unbinder {
	private SearchNickIdActivity target;

	@UiThread
	public SearchNickIdActivity_ViewBinding(SearchNickIdActivity target, View source) {
		this.target = target;

		target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
		// The results list is found by the swipe_target id, not by an id named after rvUser.
		target.rvUser = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvUser'", RecyclerView.class);
		target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SearchNickIdActivity target = this.target;
		// A second call throws, because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etSearch = null;
		target.rvUser = null;
		target.swipeToLoadLayout = null;
	}
}
