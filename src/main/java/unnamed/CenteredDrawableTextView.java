/*
 * Draws the left compound drawable and the text as one block centred across the view, by shifting
 * the canvas before the normal draw. The other compound drawables are not measured.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenteredDrawableTextView extends TextView
{
    public CenteredDrawableTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public CenteredDrawableTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public CenteredDrawableTextView(Context context)
    {
        super(context);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null)
        {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null)
            {
                float textWidth = this.getPaint().measureText(this.getText().toString());
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: width 300, text 100, drawable 24 and padding 8 give a body of 132 and a
                // shift of (300 - 132) / 2 = 84. Content wider than the view gives a negative
                // shift, which moves the drawing left.
                canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
