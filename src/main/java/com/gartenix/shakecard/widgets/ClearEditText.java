/*
 * Adds a clear icon as the right compound drawable. The icon appears only while the field has
 * focus and text, and releasing a touch over it clears the text. The focus listener and the text
 * watcher both call setClearIconVisible and share the focused flag, so typing shows the icon only
 * while the field is focused.
 */
package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.gartenix.shakecard.R;

/** EditText with a clear icon shown while focused and non-empty (drawableRight, else R.drawable.ic_edit_clear). */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;
	/**
	 * Mirrors focus for the text watcher, whose callbacks have no focus argument.
	 */
	private boolean focused;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Index 2 is the right drawable. One set in the layout is used instead of the default
		// icon.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getContext().getDrawable(R.drawable.ic_edit_clear);
		}
		// setCompoundDrawables uses the bounds already on each drawable, so the icon gets its
		// natural size here and keeps it each time it is shown again.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focused = hasFocus;
				// Gaining focus on a field that has text shows the icon at once; losing focus
				// always hides it.
				setClearIconVisible(hasFocus && getText().length() > 0);
			}
		});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (focused) {
					setClearIconVisible(s.length() > 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** Clears the text when released over the clear icon. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right drawable is non-null only while the icon is shown, so touching where a hidden
		// icon would be does not clear the text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// The hit area is the icon width to the left of the right padding. With a width of
			// 300, padding of 20 and a 40 px icon, a release at x from 240 to 280 clears the text.
			if (event.getX() >= right - clearDrawable.getBounds().width() && event.getX() <= right) {
				setText("");
			}
		}
		// super still runs, so normal cursor and focus handling continue after a clear.
		return super.onTouchEvent(event);
	}

	/** Shows or hides the clear icon, keeping the other drawables. */
	public void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}
}
