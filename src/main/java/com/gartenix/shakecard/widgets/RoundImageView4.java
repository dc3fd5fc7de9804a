/*
 * Clips the ImageView's normal drawing to the view bounds with 8 dp corners, rebuilding the path
 * on each draw so size changes are followed.
 */
package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Rounded image (card and company card backgrounds), clipped to a rounded rectangle. */
public class RoundImageView4 extends ImageView {
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundImageView4(Context context) {
		super(context);
	}

	public RoundImageView4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Converted to pixels with the screen density: at density 2 the corner radius is 16 px.
		float radius = 8 * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Save and restore confine the clip to this draw of the image, so later drawing on the
		// canvas is not clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
