/*
 * Draws the 27 entries of LETTERS in equal vertical slots and maps each touch's y position to a
 * slot. Only a move to a new valid slot notifies the listener and updates the dialog, and release
 * or cancel clears the highlight. OnLetterSelectedListener lets callers implement onLetterSelected
 * instead, through its default method.
 */
package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** A-Z and # index bar: touching a letter notifies the listener and shows it in the setTextView box, hidden on release. */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/** A letter was chosen (another name for onTouchingLetterChanged) */
	public interface OnLetterSelectedListener extends OnTouchingLetterChangedListener {
		void onLetterSelected(String letter);

		@Override
		default void onTouchingLetterChanged(String s) {
			onLetterSelected(s);
		}
	}

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView textDialog;
	/** Index of the letter touched; -1 for none */
	private int choose = -1;
	private final Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Box showing the current letter */
	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each letter gets an equal share of the height: with height 540 each slot is 20 px.
		float singleHeight = (float) height / LETTERS.length;
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				getResources().getDisplayMetrics());
		for (int i = 0; i < LETTERS.length; i++) {
			// The Paint is shared, so reset clears the previous letter's colour and bold typeface
			// before this one is styled.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// y is the text baseline at the slot's bottom edge: in the 540 px example, letter 0
			// sits on y = 20.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int oldChoose = choose;
		int height = getHeight();
		// Before layout (no height) use 16dp per letter
		if (height <= 0) {
			height = (int) (LETTERS.length * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
					getResources().getDisplayMetrics()));
		}
		// Example: with height 540 and y 105, the index is 105 / 540 × 27 = 5.25, truncated to 5,
		// which is "F". A y below the bar gives 27 or more, which the range check below drops.
		int index = (int) (event.getY() / height * LETTERS.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			// Resetting choose to -1 lets the next touch on the same letter notify again.
			choose = -1;
			invalidate();
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(0x22000000);
			// Comparing with oldChoose keeps a finger resting on one letter from firing the
			// listener on every move event.
			if (oldChoose != index && index >= 0 && index < LETTERS.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textDialog != null) {
					textDialog.setText(LETTERS[index]);
					textDialog.setVisibility(View.VISIBLE);
				}
				choose = index;
				invalidate();
			}
			break;
		}
		// Returning true claims the whole gesture, so move, up and cancel events keep arriving
		// here.
		return true;
	}
}
