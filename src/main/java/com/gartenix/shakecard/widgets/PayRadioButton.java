package com.gartenix.shakecard.widgets;

import android.os.Parcel;
import android.view.View;

/**
 * 支付方式单选项；代码里只有 SavedStateCreator 用到它，且只用它保存的状态。
 */
public class PayRadioButton {

	public static class SavedState extends View.BaseSavedState {

		public SavedState(Parcel in, Object unused) {
			super(in);
		}
	}
}
