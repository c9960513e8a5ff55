/*
 * Row holder used by BaseRecyclerAdapter that caches child views by id and offers chainable
 * setters for text, colours, backgrounds, images, visibility and selection. Every setter goes
 * through getView, so a found id is searched in the item view only once. Images load through
 * PicassoUtils with the context given at creation.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.PicassoUtils;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

	/**
	 * Cache of looked-up children, keyed by view id.
	 */
	private SparseArray<View> views;
	private Context context;

	public static BaseRecyclerHolder create(Context context, View itemView){
		return new BaseRecyclerHolder(context, itemView);
	}

	private BaseRecyclerHolder(Context context,View itemView) {
		super(itemView);
		this.context = context;
		// Runs AutoUtils.auto on the item view once per holder, before any child is looked up.
		com.zhy.autolayout.utils.AutoUtils.auto(itemView, 3, 3);
		views = new SparseArray<>();
	}

	public final <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		// A null result is cached too but reads back as null, so ids that are not found are
		// searched again on each call.
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: the caller's target type decides the cast, and a mismatch throws
		// ClassCastException at the call site.
		return (T) view;
	}

	// 以下是常用方法的封装
	public final BaseRecyclerHolder setText2(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public final BaseRecyclerHolder setText(int viewId, String text) {
		return setText2(viewId, text);
	}

	public final BaseRecyclerHolder setBackgroundRes(int viewId, int resId) {
		View view = getView(viewId);
		view.setBackgroundResource(resId);
		return this;
	}

	public final BaseRecyclerHolder setTextColor2(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
		return this;
	}

	public final BaseRecyclerHolder setTextColor(int viewId, int color) {
		return setTextColor2(viewId, color);
	}

	public final BaseRecyclerHolder setImage(int viewId, String url) {
		ImageView view = getView(viewId);
		PicassoUtils.loadUrl(context, view, url);
		return this;
	}

	public final BaseRecyclerHolder setImageUrl(int viewId, String url) {
		return setImage(viewId, url);
	}

	public final BaseRecyclerHolder setGiftImage(int viewId, String url,int resId) {
		ImageView view = getView(viewId);
		PicassoUtils.loadUrlWithPlaceholder(context, view, url,resId);
		return this;
	}

	public final BaseRecyclerHolder setVideoCover(int viewId, String url,int w,int h) {
		ImageView view = getView(viewId);
		// Loads through PicassoUtils.loadResized with R.drawable.pop_empty and 3 as its other
		// arguments.
		PicassoUtils.loadResized(context, view, R.drawable.pop_empty,url, 3);
		return this;
	}

	public final BaseRecyclerHolder setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		// Hidden views use GONE, so they take no layout space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * Unlike the other setters, this returns nothing, so it ends a chain.
	 */
	public final void setSelected(int viewId, boolean selected) {
		setSelected2(viewId, selected);
	}

	public final void setSelected2(int viewId, boolean selected){
		View view = getView(viewId);
		view.setSelected(selected);
	}

}
