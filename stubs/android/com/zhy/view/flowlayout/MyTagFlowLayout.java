// Stands in for the app's selectable variant of hongyang's TagFlowLayout
// (com.zhy.view.flowlayout.MyTagFlowLayout), with the obfuscated names the code uses:
// a() = getSelectedList, a = OnSelectListener, b = OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import unnamed.cwo;

/**
 * A tag layout whose tags are picked by tapping: a tap first goes to the tag-click listener,
 * then toggles the tag's selection and tells the select listener. Selected tags show the
 * selected state (View.setSelected).
 */
public class MyTagFlowLayout extends TagFlowLayout {
	private final HashSet<Integer> selected = new HashSet<Integer>();
	private a onSelectListener;
	private b onTagClickListener;

	public MyTagFlowLayout(Context context) {
		super(context);
	}

	public MyTagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSelectListener(a listener) {
		this.onSelectListener = listener;
	}

	public void setOnTagClickListener(b listener) {
		this.onTagClickListener = listener;
	}

	/** getSelectedList: the selected positions; changes to this set change the selection. */
	public HashSet<Integer> a() {
		return selected;
	}

	@Override
	protected void onAdapterChanged() {
		selected.clear();
		if (getAdapter() != null) {
			selected.addAll(getAdapter().getPreCheckedList());
		}
		super.onAdapterChanged();
	}

	@Override
	protected void onTagAdded(final View view, final int position) {
		view.setSelected(selected.contains(position));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTagTapped(view, position);
			}
		});
	}

	private void onTagTapped(View view, int position) {
		if (onTagClickListener != null) {
			onTagClickListener.a(view, position, this);
		}
		if (!selected.remove(position)) {
			selected.add(position);
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(selected.contains(i));
		}
		if (onSelectListener != null) {
			onSelectListener.a(new HashSet<Integer>(selected));
		}
	}

	/** OnSelectListener: the selection changed. */
	public interface a {
		void a(Set<Integer> selectPosSet);
	}

	/** OnTagClickListener: a tag was tapped; the return value is not used. */
	public interface b {
		boolean a(View view, int position, cwo parent);
	}
}
