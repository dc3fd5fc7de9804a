/*
 * Clips the ImageView's normal drawing to a circle centred in the view, whose diameter is the
 * shorter side.
 */
package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Round avatar: the image clipped to the inscribed circle. */
public class RoundImageView3 extends ImageView {
	private final Path clipPath = new Path();

	public RoundImageView3(Context context) {
		super(context);
	}

	public RoundImageView3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		clipPath.reset();
		// For a 100×60 view the circle is centred at (50, 30) with radius 30, so the left and
		// right edges are cut off.
		clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
