package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** A PayRadioGroup item whose dot image follows setChangeImg. */
public class PayRadioPurified extends RadioButton {

	public PayRadioPurified(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChangeImg(int checkedId) {
		setChecked(getId() == checkedId);
	}
}
