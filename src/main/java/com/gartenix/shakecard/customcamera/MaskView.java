/*
 * Viewfinder overlay that darkens everything outside a given rectangle and outlines the rectangle
 * in white. Nothing is drawn until setCenterRect supplies a rectangle.
 */
package com.gartenix.shakecard.customcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Viewfinder mask: clear card frame with a white border, the rest dimmed. */
public class MaskView extends View {
	private final Paint dimPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect centerRect;

	public MaskView(Context context) {
		this(context, null);
	}

	public MaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An alpha of 0x99 (153 of 255, about 60%) gives a see-through black, so the preview stays
		// visible under the mask.
		dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3f);
	}

	public void setCenterRect(Rect rect) {
		this.centerRect = rect;
		// postInvalidate schedules a redraw and may be called from a thread other than the UI
		// thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no rectangle set, the whole view stays clear.
		if (centerRect == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// Four bands tile the area around the rectangle. The top and bottom bands span the full
		// width; the left and right bands cover only the rectangle's height, so no area is dimmed
		// twice. For example, with a 100x200 view and a rectangle (10,50,90,150), the top band is
		// y 0-50, the bottom band y 150-200, and the side bands x 0-10 and 90-100 between y 50 and
		// 150.
		canvas.drawRect(0, 0, width, centerRect.top, dimPaint);
		canvas.drawRect(0, centerRect.bottom, width, height, dimPaint);
		canvas.drawRect(0, centerRect.top, centerRect.left, centerRect.bottom, dimPaint);
		canvas.drawRect(centerRect.right, centerRect.top, width, centerRect.bottom, dimPaint);
		// The border is drawn last, on top of the dimmed edges.
		canvas.drawRect(centerRect, framePaint);
	}
}
