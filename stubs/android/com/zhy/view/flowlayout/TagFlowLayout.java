// Stands in for hongyang's TagFlowLayout (com.zhy.view.flowlayout.TagFlowLayout), which no
// registry serves.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.TagAdapter;
import unnamed.TagItem;

/**
 * A flow layout filled from a TagAdapter: one view per item, rebuilt whenever the adapter
 * reports a change.
 */
public class TagFlowLayout extends TagItem {
	private TagAdapter<?> adapter;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(TagAdapter<?> adapter) {
		this.adapter = adapter;
		adapter.attachTo(this);
		onAdapterChanged();
	}

	public TagAdapter<?> getAdapter() {
		return adapter;
	}

	@Override
	protected void onAdapterChanged() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = viewFor(adapter, i);
			addView(view);
			onTagAdded(view, i);
		}
	}

	/** Hook for subclasses: the view for position was just added. */
	protected void onTagAdded(View view, int position) {
	}

	private <T> View viewFor(TagAdapter<T> adapter, int position) {
		return adapter.getView(this, position, adapter.getItem(position));
	}
}
