/*
 * Centered dialog showing an image, a title and a subtitle, sized to three quarters of the screen
 * width. Each constructor goes through inflateLayout, which inflates a layout, binds the image and
 * text views and sets the window attributes; the setters then fill only the views that were found.
 * show and dismiss play fade animations when setAnimated(true) was called, and both check
 * isShowing before calling Dialog. Confirm and cancel buttons are looked up by fixed ids and get
 * listeners from the caller or from CancelOnClickListener.
 */
package unnamed;

import android.view.Gravity;
import com.gartenix.shakecard.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageTitleDialog extends Dialog {
    /**
     * Theme that callers can pass as themeResId.
     */
    public static final int DIALOG_STYLE = R.style.MessageDialog;
    private Animation animation;
    /**
     * When true, show and dismiss start fade animations on the content view.
     */
    private boolean animated;
    private View contentView;
    /**
     * Only the two-argument constructor builds these options; the other constructors do not set
     * this field.
     */
    private DisplayImageOptions imageOptions;
    protected Context context;
    private ImageView imageView;
    private TextView subtitleText;
    private TextView titleText;

    public ImageTitleDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Loading and empty-URI placeholders show the default head image; RGB_565 uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888.
        this.imageOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.inflateLayout(R.layout.infocell);
    }

    public ImageTitleDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        this.context = context;
        this.inflateLayout(layoutResId);
    }

    public ImageTitleDialog(Context context) {
        super(context);
        this.context = context;
        this.inflateLayout(R.layout.infocell);
    }

    /**
     * Order matters: views are bound from the inflated tree, the tree then becomes the content,
     * and then the window gets centered gravity and the adjusted width.
     */
    private void inflateLayout(int layoutResId) {
        this.contentView = LayoutInflater.from(this.context).inflate(layoutResId, null);
        this.bindViews(this.contentView);
        this.setContentView(this.contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER_VERTICAL;
        window.setAttributes(this.adjustLayoutParams(attributes));
    }

    /**
     * Subclasses may override this; ids missing from the layout leave fields null, and the setters
     * skip null views.
     */
    protected void bindViews(View view) {
        this.imageView = (ImageView) view.findViewById(2131231324);
        this.titleText = (TextView) view.findViewById(2131231126);
        this.subtitleText = (TextView) view.findViewById(R.id.top_bar_title);
    }

    /**
     * super.show runs only when the dialog is not already showing, but the fade-in restarts on
     * every call while animated is set.
     */
    public void show() {
        if(!this.isShowing()) {
            super.show();
        }

        if(this.contentView != null && this.animated) {
            this.animation = AnimationUtils.loadAnimation(this.context, R.anim.fade_empty);
            this.contentView.startAnimation(this.animation);
        }

    }

    // Three quarters of the screen width
    public WindowManager.LayoutParams adjustLayoutParams(WindowManager.LayoutParams params) {
        // For a screen width of 1080, 1080 >> 2 is 270 and times 3 gives 810 pixels; the shift
        // floors first, so 1082 also gives 810.
        params.width = (int)((float)(PreferenceUtil.getScreenWidth(this.context) >> 2) * 3.0F);
        return params;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setTitle(String title) {
        // Makes the title view visible for any title passed, empty included.
        if(this.contentView != null && this.titleText != null) {
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(title);
        }

    }

    public void setImage(String imageUri) {
        if(this.contentView != null && this.imageView != null) {
            // An empty or null URI loads a fixed remote default image instead of reaching the
            // empty-URI placeholder.
            if(!TextUtils.isEmpty(imageUri)) {
                ImageLoader.getInstance().displayImage(imageUri, this.imageView, this.imageOptions);
            } else {
                ImageLoader.getInstance().displayImage("http://api.cardservice.example/uploadfiles/132", this.imageView, this.imageOptions);
            }
        }

    }

    public void setSubtitle(String subtitle) {
        if(this.contentView != null && this.subtitleText != null) {
            // An empty subtitle leaves the view's visibility and text as they were.
            if(!TextUtils.isEmpty(subtitle)) {
                this.subtitleText.setVisibility(View.VISIBLE);
                this.subtitleText.setText(subtitle);
            }

        }
    }

    /**
     * Hides a view by id inside the content view; ids that are not found are ignored, as in
     * showView.
     */
    public void hideView(int viewId) {
        if(this.contentView != null) {
            View view = this.contentView.findViewById(viewId);
            if(view != null) {
                view.setVisibility(View.GONE);
            }
        }

    }

    public void showView(int viewId) {
        if(this.contentView != null) {
            View view = this.contentView.findViewById(viewId);
            if(view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

    }

    public View getContentView() {
        return this.contentView;
    }

    public void dismiss() {
        // Clearing first stops any running fade-in before the fade-out starts.
        if(this.contentView != null) {
            this.contentView.clearAnimation();
        }

        if(this.contentView != null && this.animated) {
            this.animation = AnimationUtils.loadAnimation(this.context, R.anim.fade_fast);
            this.contentView.startAnimation(this.animation);
        }

        // super.dismiss runs in the same call right after the fade-out starts, and only while the
        // dialog is showing.
        if(this.isShowing()) {
            super.dismiss();
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; the dialog closes after
     * the activity is launched.
     */
    public void startActivityAndDismiss(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        this.dismiss();
    }

    /**
     * Requires a dialog_confirm view in the layout; findViewById returns null otherwise and this
     * call throws.
     */
    public void setConfirmClickListener(android.view.View.OnClickListener listener) {
        this.contentView.findViewById(R.id.dialog_confirm).setOnClickListener(listener);
    }

    public void setCancelClickListener(android.view.View.OnClickListener listener) {
        this.contentView.findViewById(R.id.dialog_cancel).setOnClickListener(listener);
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
     */
    public void bindCancelButton() {
        this.contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new unnamed.CancelOnClickListener(this));
    }
}
