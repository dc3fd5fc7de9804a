package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * PayRadioGroup 的一项：右侧的圆圈随选中与否切换。
 */
public class PayRadioPurified extends TextView {

	public PayRadioPurified(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChangeImg(0);
	}

	public void setChangeImg(int checkedId) {
		int img = getId() == checkedId ? android.R.drawable.radiobutton_on_background
				: android.R.drawable.radiobutton_off_background;
		setCompoundDrawablesWithIntrinsicBounds(0, 0, img, 0);
	}
}
