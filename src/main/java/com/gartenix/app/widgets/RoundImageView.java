/*
 * Draws the ImageView's normal content clipped to a rounded rectangle that covers the whole view.
 * onLayout sizes the shared bounds, and onDraw uses two layers: a white rounded rectangle is drawn
 * first, then the image is drawn through a SRC_IN paint so it keeps only the pixels that land on
 * that rectangle. The corner radius comes from the density-scaled default, an optional XML
 * attribute, or setRectAdius.
 */
package com.gartenix.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ResourceIds;

public class RoundImageView extends ImageView {
    private final RectF bounds = new RectF();
    private final Paint maskPaint;
    private final Paint fillPaint;
    private float radius = 6.0f;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maskPaint = new Paint();
        this.fillPaint = new Paint();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The default scales by screen density: 6.0 at density 3.0 gives (int)(18 + 0.5) = 18 px.
        // The attribute is read already in pixels.
        this.radius = dp2px(this.radius);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.RoundImageView1);
            // Replaces the scaled default only when the attribute is present.
            this.radius = array.getDimension(ResourceIds.Styleable.RoundImageView1_rect_adius, this.radius);
            array.recycle();
        }
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(Color.WHITE);
    }

    /**
     * Takes pixels as given, with no density scaling, and schedules a redraw.
     */
    public void setRectAdius(float adius) {
        this.radius = adius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // The bounds stay empty until the first layout and are reset on each layout pass, so a
        // size change reshapes the clip.
        this.bounds.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            canvas.saveLayer(this.bounds, this.fillPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.fillPaint);
            // The inner layer is composited with SRC_IN at restore, so image pixels survive only
            // over the white rectangle.
            canvas.saveLayer(this.bounds, this.maskPaint, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.restore();
        } catch (Exception e) {
            // Failures are printed and swallowed rather than thrown out of drawing.
            e.printStackTrace();
        }
    }

    private int dp2px(float dpValue) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dpValue + 0.5F);
    }
}
