package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * PayRadioGroup 的一项：选中的圆点随 setChangeImg 切换。
 */
public class PayRadioPurified extends RadioButton {

	public PayRadioPurified(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChangeImg(int checkedId) {
		setChecked(getId() == checkedId);
	}
}
