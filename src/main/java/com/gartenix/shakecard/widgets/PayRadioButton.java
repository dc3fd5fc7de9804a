package com.gartenix.shakecard.widgets;

import android.os.Parcel;
import android.view.View;

/** Payment option; only SavedStateCreator uses it, for its saved state. */
public class PayRadioButton {

	public static class SavedState extends View.BaseSavedState {

		public SavedState(Parcel in, Object unused) {
			super(in);
		}
	}
}
