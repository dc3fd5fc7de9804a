package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片（找商机列表里的公司图标），同 RoundImageView4。
 */
public class RoundImageView6 extends RoundImageView4 {
	public RoundImageView6(Context context) {
		super(context);
	}

	public RoundImageView6(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
