/*
 * ImageView that draws itself with rounded corners. draw renders the normal image into an
 * offscreen ARGB bitmap, paints four corner shapes with a DST_OUT paint that erases the pixels
 * they cover, and then copies the bitmap to the real canvas. Each corner shape is the area between
 * the view's corner point and a quarter arc of the given radii. The radii start at 30 and are
 * scaled by screen density only when no attributes are given; setCornerRadius sets both radii in
 * pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedCornerImageView extends ImageView {
    /**
     * Corner radii in pixels, read by all four corner paths.
     */
    private int cornerRadiusX = 30;
    private int cornerRadiusY = 30;
    private Paint bitmapPaint;
    private Paint cornerPaint;

    public RoundedCornerImageView(Context context) {
        super(context);
        this.init(context, (AttributeSet)null);
    }

    public RoundedCornerImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init(context, attributeSet);
    }

    public RoundedCornerImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.init(context, attributeSet);
    }

    /**
     * Takes pixels with no density scaling and truncates to int; it does not invalidate, so the
     * new radius shows on the next draw.
     */
    public void setCornerRadius(float radius) {
        this.cornerRadiusX = (int)radius;
        this.cornerRadiusY = (int)radius;
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Only a view created in code scales the defaults: at density 2.0 the 30 becomes 60
        // pixels, while views built with attributes keep 30 pixels.
        if(attributeSet == null) {
            float density = context.getResources().getDisplayMetrics().density;
            this.cornerRadiusX = (int)((float)this.cornerRadiusX * density);
            this.cornerRadiusY = (int)((float)this.cornerRadiusY * density);
        }

        this.cornerPaint = new Paint();
        // -1 is opaque white; only its full alpha matters, because DST_OUT removes the destination
        // pixels under the shape.
        this.cornerPaint.setColor(-1);
        this.cornerPaint.setAntiAlias(true);
        this.cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.bitmapPaint = new Paint();
        // A null xfermode means plain source-over copying of the finished bitmap.
        this.bitmapPaint.setXfermode(null);
    }

    public void draw(Canvas canvas) {
        // Draw offscreen, then cut the four corners out before copying to the real canvas
        Bitmap offscreenBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);
        // Corners are cut after super.draw so they erase the image's own pixels.
        this.drawTopLeftCorner(offscreenCanvas);
        this.drawTopRightCorner(offscreenCanvas);
        this.drawBottomLeftCorner(offscreenCanvas);
        this.drawBottomRightCorner(offscreenCanvas);
        canvas.drawBitmap(offscreenBitmap, 0.0F, 0.0F, this.bitmapPaint);
        // Recycling right after drawBitmap frees the pixels before the next draw allocates another
        // bitmap.
        offscreenBitmap.recycle();
    }

    /**
     * Outlines the area outside the arc: from the left edge at y = radius up to the corner, across
     * to x = radius, then a 90-degree counterclockwise arc from the oval's top point back to its
     * left point.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo(0.0F, (float)this.cornerRadiusY);
        cornerPath.lineTo(0.0F, 0.0F);
        cornerPath.lineTo((float)this.cornerRadiusX, 0.0F);
        cornerPath.arcTo(new RectF(0.0F, 0.0F, (float)(this.cornerRadiusX * 2), (float)(this.cornerRadiusY * 2)), -90.0F, -90.0F);
        cornerPath.close();
        canvas.drawPath(cornerPath, this.cornerPaint);
    }

    /**
     * Same shape at the bottom left: the arc starts at the oval's bottom point (90 degrees) and
     * sweeps 90 degrees to its left point.
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo(0.0F, (float)(this.getHeight() - this.cornerRadiusY));
        cornerPath.lineTo(0.0F, (float)this.getHeight());
        cornerPath.lineTo((float)this.cornerRadiusX, (float)this.getHeight());
        cornerPath.arcTo(new RectF(0.0F, (float)(this.getHeight() - this.cornerRadiusY * 2), (float)(0 + this.cornerRadiusX * 2), (float)this.getHeight()), 90.0F, 90.0F);
        cornerPath.close();
        canvas.drawPath(cornerPath, this.cornerPaint);
    }

    /**
     * The bottom-right arc runs from the oval's right point (0 degrees) to its bottom point.
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo((float)(this.getWidth() - this.cornerRadiusX), (float)this.getHeight());
        cornerPath.lineTo((float)this.getWidth(), (float)this.getHeight());
        cornerPath.lineTo((float)this.getWidth(), (float)(this.getHeight() - this.cornerRadiusY));
        cornerPath.arcTo(new RectF((float)(this.getWidth() - this.cornerRadiusX * 2), (float)(this.getHeight() - this.cornerRadiusY * 2), (float)this.getWidth(), (float)this.getHeight()), 0.0F, 90.0F);
        cornerPath.close();
        canvas.drawPath(cornerPath, this.cornerPaint);
    }

    /**
     * The top-right arc runs from the oval's top point (-90 degrees) to its right point; with
     * width 200 and radius 30 the oval spans x 140 to 200 and y 0 to 60.
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path cornerPath = new Path();
        cornerPath.moveTo((float)this.getWidth(), (float)this.cornerRadiusY);
        cornerPath.lineTo((float)this.getWidth(), 0.0F);
        cornerPath.lineTo((float)(this.getWidth() - this.cornerRadiusX), 0.0F);
        cornerPath.arcTo(new RectF((float)(this.getWidth() - this.cornerRadiusX * 2), 0.0F, (float)this.getWidth(), (float)(0 + this.cornerRadiusY * 2)), -90.0F, 90.0F);
        cornerPath.close();
        canvas.drawPath(cornerPath, this.cornerPaint);
    }
}
