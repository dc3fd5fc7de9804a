/*
 * Wraps one ActivityOptions built by a static factory for a custom, scale-up or thumbnail scale-up
 * transition. toBundle yields the Bundle to pass when starting an activity. updateFrom merges
 * another wrapper's options into this one through ActivityOptions.update.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/**
 * 封装 {@link ActivityOptions} 的转场动画
 */
class TransitionOptions
{
    private final ActivityOptions options;
    
    public static TransitionOptions customAnimation(Context context, int enterResId, int exitResId)
    {
        return new TransitionOptions(ActivityOptions.makeCustomAnimation(context, enterResId, exitResId));
    }
    
    public static TransitionOptions scaleUpAnimation(View source, int startX, int startY, int startWidth, int startHeight)
    {
        return new TransitionOptions(ActivityOptions.makeScaleUpAnimation(source, startX, startY, startWidth, startHeight));
    }
    
    public static TransitionOptions thumbnailScaleUpAnimation(View source, Bitmap thumbnail, int startX, int startY)
    {
        return new TransitionOptions(ActivityOptions.makeThumbnailScaleUpAnimation(source, thumbnail, startX, startY));
    }
    
    /**
     * Private, so the three factories are the only way to build an instance.
     */
    private TransitionOptions(ActivityOptions options)
    {
        this.options = options;
    }
    
    public Bundle toBundle()
    {
        return options.toBundle();
    }

    public void updateFrom(TransitionOptions o)
    {
        options.update(o.options);
    }
}
