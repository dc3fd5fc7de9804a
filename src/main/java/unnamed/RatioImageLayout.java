/*
 * Frame layout holding one center-cropped ImageView whose height is tied to the layout's width by
 * a ratio. The ratio and an optional background resource come from the rly styleable attributes,
 * and onMeasure forces the height to the width divided by the ratio. loadImage sizes the image
 * view to a fraction of the screen width at the same ratio and loads the URI through ImageLoader,
 * or shows a fixed drawable when the URI is empty.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class RatioImageLayout extends FrameLayout {
    private static final float ALT_RATIO = 1.64F;
    private static final float DEFAULT_RATIO = 1.64F;
    private static final String IMAGE_TAG = "TAG_IMAGE";
    /**
     * -1 means no background; setupView applies only ids of zero or more.
     */
    private int backgroundResId = -1;
    private Context context;
    private ImageView imageView;
    /**
     * Created on the first loadImage call and reused afterwards.
     */
    DisplayImageOptions imageOptions;
    /**
     * Width-to-height ratio: 1.0 (square) with the one-argument constructor, 1.64 when the
     * attribute constructors read a value of 0 or 1.
     */
    private float ratio = 1.0F;

    public RatioImageLayout(Context context) {
        super(context);
        this.context = context;
        this.setupView();
    }

    public RatioImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.rly);
        // Attribute index 1 holds the background resource and index 0 selects the ratio; both
        // known values map to 1.64, and any other value keeps 1.0.
        this.backgroundResId = array.getResourceId(1, -1);
        switch(array.getInteger(0, 0)) {
            case 0:
                this.ratio = 1.64F;
                break;
            case 1:
                this.ratio = 1.64F;
        }

        if(this.ratio < 1.0F) {
            this.ratio = 1.0F;
        }

        array.recycle();
        // backgroundResId is read before setupView runs, so the new image view can get that
        // background.
        this.setupView();
    }

    public RatioImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.rly);
        this.backgroundResId = array.getResourceId(1, -1);
        switch(array.getInteger(0, 0)) {
            case 0:
                this.ratio = 1.64F;
                break;
            case 1:
                this.ratio = 1.64F;
        }

        if(this.ratio < 1.0F) {
            this.ratio = 1.0F;
        }

        array.recycle();
        this.setupView();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the offered size for AT_MOST and EXACTLY specs and gives 0
        // for UNSPECIFIED.
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int measuredWidth = this.getMeasuredWidth();
        // Height follows the width divided by the ratio
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)((float)measuredWidth / this.ratio), MeasureSpec.EXACTLY));
    }

    /**
     * The image view fills the layout and crops the image to keep its aspect.
     */
    private void setupView() {
        this.imageView = new ImageView(this.context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(this.imageView, params);
        if(this.backgroundResId >= 0) {
            this.imageView.setBackgroundResource(this.backgroundResId);
        }

    }

    public void setImageUri(String imageUri) {
        // Sizes the image view to a third of the screen width.
        this.loadImage(3, imageUri);
    }

    /**
     * sampleSize divides the screen width: with width 1080 and sampleSize 3 the view is 360 wide
     * and 360 / 1.64 gives 219 tall. A sampleSize of 0 would divide by zero.
     */
    public void loadImage(int sampleSize, String imageUri) {
        if(this.imageOptions == null) {
            // Loading shows a color and empty URIs a fixed drawable; IN_SAMPLE_INT lets the loader
            // shrink the decoded image by an integer factor.
            this.imageOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.color.blue).showImageOnFail((Drawable)null).showImageForEmptyUri(2130838696).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        }

        LayoutParams params = new LayoutParams(DensityUtil.getScreenWidth(this.context) / sampleSize, (int)((float)(DensityUtil.getScreenWidth(this.context) / sampleSize) / this.ratio));
        this.imageView.setLayoutParams(params);
        if(TextUtils.isEmpty(imageUri)) {
            // The CENTER scale type set here stays in place for later calls with a non-empty URI.
            this.imageView.setScaleType(ImageView.ScaleType.CENTER);
            this.imageView.setImageResource(2130838696);
        } else {
            ImageLoader.getInstance().displayImage(imageUri, this.imageView, this.imageOptions);
        }

    }
}
