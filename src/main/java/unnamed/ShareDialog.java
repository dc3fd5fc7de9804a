/*
 * Bottom-anchored, full-width sharing dialog that gives callers its share-target text views
 * through getters. Constructors go through inflateLayout, which binds those views and pins the
 * window to the bottom. The two-argument constructor uses the friend-share layout instead, whose
 * title, content and image are filled by setShareTitle, setContent and setImagePath. show and
 * dismiss run enter and exit animations when animated is set and check isShowing before calling
 * Dialog; confirm and cancel buttons are looked up by id when a listener is set.
 */
package unnamed;

import android.view.Gravity;
import com.gartenix.shakecard.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareDialog extends Dialog {
    /**
     * Theme that callers can pass as themeResId.
     */
    public static final int DIALOG_STYLE = R.style.MessageDialog;
    private Animation animation;
    private boolean animated;
    private View contentView;
    /**
     * Set only by the constructor that takes a share listener.
     */
    private DisplayImageOptions imageOptions;
    protected Context context;
    private TextView momentsText;
    private TextView qqText;
    private TextView qzoneText;
    private UMShareListener shareListener;
    private TextView sinaText;
    private TextView wechatText;
    private TextView smsText;
    private TextView copyLinkText;
    private TextView titleText;

    public ShareDialog(Context context, int themeResId, UMShareListener listener) {
        super(context, themeResId);
        this.context = context;
        this.shareListener = listener;
        // Loading and empty-URI placeholders show the default head image; RGB_565 uses 2 bytes per
        // pixel.
        this.imageOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.inflateLayout(R.layout.dialog_share);
    }

    /**
     * Takes any layout; bindViews then finds only the ids that layout contains and leaves the
     * other fields null.
     */
    public ShareDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        this.context = context;
        this.inflateLayout(layoutResId);
    }

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
        this.inflateLayout(R.layout.dialog_share);
    }

    /**
     * Views are bound from the inflated tree before it becomes the content, and the window
     * attributes are set last.
     */
    private void inflateLayout(int layoutResId) {
        this.contentView = LayoutInflater.from(this.context).inflate(layoutResId, null);
        this.bindViews(this.contentView);
        this.setContentView(this.contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width with bottom gravity makes the dialog span the bottom edge of the screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    protected void bindViews(View view) {
        this.wechatText = (TextView) view.findViewById(R.id.tv_wechat);
        this.momentsText = (TextView) view.findViewById(R.id.tv_wechat_moments);
        this.qqText = (TextView) view.findViewById(R.id.tv_qq);
        this.qzoneText = (TextView) view.findViewById(R.id.tv_qzone);
        this.sinaText = (TextView) view.findViewById(R.id.tv_sina);
        // The title getter returns the view with id tv_cancel.
        this.titleText = (TextView) view.findViewById(R.id.tv_cancel);
        this.smsText = (TextView) view.findViewById(R.id.tv_sms);
        this.copyLinkText = (TextView) view.findViewById(R.id.tv_copy);
    }

    public void show() {
        // super.show runs only when not already showing, but the enter animation restarts on every
        // call while animated is set.
        if(!this.isShowing()) {
            super.show();
        }

        if(this.contentView != null && this.animated) {
            this.animation = AnimationUtils.loadAnimation(this.context, R.anim.dialog_in);
            this.contentView.startAnimation(this.animation);
        }

    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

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

    /**
     * Clears any running animation, starts the exit animation if animated, then calls
     * super.dismiss in the same call, and only while showing.
     */
    public void dismiss() {
        if(this.contentView != null) {
            this.contentView.clearAnimation();
        }

        if(this.contentView != null && this.animated) {
            this.animation = AnimationUtils.loadAnimation(this.context, R.anim.dialog_out);
            this.contentView.startAnimation(this.animation);
        }

        if(this.isShowing()) {
            super.dismiss();
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; the dialog closes after
     * the launch.
     */
    public void startActivityAndDismiss(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        this.dismiss();
    }

    /**
     * Requires a dialog_confirm view in the layout; without it findViewById returns null and this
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
        this.contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new unnamed.CancelClickListener2(this));
    }

    /**
     * Returns null if the inflated layout has no tv_wechat view; the same holds for the other
     * getters.
     */
    public TextView getWechatText() {
        return this.wechatText;
    }

    public TextView getMomentsText() {
        return this.momentsText;
    }

    public TextView getQqText() {
        return this.qqText;
    }

    public TextView getQzoneText() {
        return this.qzoneText;
    }

    public TextView getSinaText() {
        return this.sinaText;
    }

    public TextView getTitleText() {
        return this.titleText;
    }

    public TextView getSmsText() {
        return this.smsText;
    }

    public TextView getCopyLinkText() {
        return this.copyLinkText;
    }

    /** Friend share confirm: title, image, content; setConfirmClickListener sends, bindCancelButton closes. */
    public ShareDialog(Context context, int themeResId) {
        // Chains to the layout-taking constructor, so no share listener is stored.
        this(context, themeResId, R.layout.dialog_share_friend);
    }

    /**
     * Needs a layout containing tv_share_title, just as setContent needs tv_share_content.
     */
    public void setShareTitle(String title) {
        ((TextView) this.contentView.findViewById(R.id.tv_share_title)).setText(title);
    }

    public void setContent(String content) {
        ((TextView) this.contentView.findViewById(R.id.tv_share_content)).setText(content);
    }

    /**
     * An empty or null path hides the image view instead of showing a placeholder; otherwise the
     * view is made visible again and the image is loaded.
     */
    public void setImagePath(String imagePath) {
        ImageView imageView = (ImageView) this.contentView.findViewById(R.id.iv_share_image);
        if (android.text.TextUtils.isEmpty(imagePath)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imagePath, imageView, this.imageOptions);
        }
    }
}
