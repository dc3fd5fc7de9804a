package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** Rounded company icon in the find business list, as RoundImageView4. */
public class RoundImageView6 extends RoundImageView4 {
	public RoundImageView6(Context context) {
		super(context);
	}

	public RoundImageView6(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
