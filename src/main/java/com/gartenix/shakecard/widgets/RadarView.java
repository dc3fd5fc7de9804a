/*
 * Draws rings sized to the smaller half-dimension of the view. While searching is true, it also
 * redraws itself every 50 ms to advance a sweep line, and setSearching starts or stops that loop.
 */
package com.gartenix.shakecard.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Radar: three rings, with a sweep line turning while searching. */
public class RadarView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean searching;
	private float angle;

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		for (int i = 1; i <= 3; i++) {
			canvas.drawCircle(cx, cy, r * i / 3, paint);
		}
		if (searching) {
			double a = Math.toRadians(angle);
			canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), paint);
			angle = (angle + 6) % 360;
			postInvalidateDelayed(50);
		}
	}
}
