/*
 * Turns clicks on its inflated children into OnCheckedChangeListener calls that carry the clicked
 * child's id. The group itself stores no checked state, so the listener must update the items, for
 * example through PayRadioPurified.setChangeImg.
 */
package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** Payment option group: tapping a child checks it and notifies OnCheckedChangeListener. */
public class PayRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(PayRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener listener;

	public PayRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Click listeners are attached only here, after inflation, so children added later in code
		// get no click handling.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					check(v.getId());
				}
			});
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public void check(int id) {
		if (listener != null) {
			listener.onCheckedChanged(this, id);
		}
	}
}
