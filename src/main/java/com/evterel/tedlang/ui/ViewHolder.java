/*
 * Inflates one list-item layout and caches its child views so an adapter can reuse both. get
 * inflates a new layout and stores the holder as the view's tag, or reads that tag back from a
 * recycled view. getView looks each child up once and then serves it from the cache, and the
 * chained setters build on it.
 */
package com.evterel.tedlang.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

	/**
	 * Child views keyed by view id, filled lazily by getView.
	 */
	private final SparseArray<View> views;
	private Context context;
	private View convertView;
	private int position;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.views = new SparseArray<View>();
		this.context = context;
		this.position = position;

		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// the holder is kept on the view so it can be reused
		convertView.setTag(this);
	}

	/**
	 * Returns the holder stored on a recycled view, or inflates a new one.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		// A non-null convertView must have been inflated here, because its tag is cast straight to
		// ViewHolder.
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		} else {
			return (ViewHolder) convertView.getTag();
		}
	}

	public View getConvertView() {
		return convertView;
	}

	/**
	 * get view of layout.xml
	 */
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked, so asking for a type the view is not fails with
		// ClassCastException at the caller's assignment.
		return (T) view;
	}
	
	/**
	 * visibility of view
	 */
	public ViewHolder setVisibility(int viewId, int visibility) {
		View view = getView(viewId);
		view.setVisibility(visibility);
		return this;
	}
	
	public ViewHolder setText(int viewId, String text) {
		// Null and empty text both clear the view to "".
		if (TextUtils.isEmpty(text)) {
			((TextView) getView(viewId)).setText("");
		} else {
			((TextView) getView(viewId)).setText(text);
		}
		return this;
	}

}
