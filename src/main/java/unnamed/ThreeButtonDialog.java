/*
 * A full-width, bottom-anchored dialog whose layout holds other, confirm and cancel TextViews.
 * Each constructor inflates a layout, binds the three views and pins the window to the bottom
 * edge. show and dismiss play dialog_in and dialog_out when animated is set, and the real
 * dismissal is deferred until the out-animation ends. Listeners are attached by looking up
 * textview_sure, textview_other and textview_cancel in the content view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * 具有三个按钮的对话框
 */
public class ThreeButtonDialog extends Dialog
{
    public static final int themeResId = R.style.UniversalDialogTheme;
    
    protected Context context;
    private View contentView;
    
    // Button tag
    private TextView otherView;
    private TextView confirmView;
    private TextView cancelView;
    
    private boolean animated;
    
    private Animation animation;
    
    public ThreeButtonDialog(Context context, int themeResId, int layoutResId)
    {
        super(context, themeResId);
        this.context = context;
        inflateContent(layoutResId);
    }
    
    public ThreeButtonDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        this.context = context;
        // The themed constructor defaults to dialog_3btn_on_bottom, while the constructor without
        // a theme below uses dialog_2btn_on_bottom.
        inflateContent(R.layout.dialog_3btn_on_bottom);
    }
    
    public ThreeButtonDialog(Context context)
    {
        super(context);
        this.context = context;
        inflateContent(R.layout.dialog_2btn_on_bottom);
    }

    private void inflateContent(int layoutResId)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(layoutResId, null);
        // bindViews is overridable and runs from the constructor, before subclass field
        // initializers.
        bindViews(contentView);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        // The window spans the full screen width and sits on the bottom edge.
        window.setAttributes(windowParams);
    }
    
    protected void bindViews(View contentView)
    {
        otherView = (TextView) contentView.findViewById(R.id.textview_other);
        confirmView = (TextView) contentView.findViewById(R.id.textview_sure);
        cancelView = (TextView) contentView.findViewById(R.id.textview_cancel);
    }
    
    @Override
    public void show()
    {
        // A second show on a visible dialog skips super.show and only replays the in-animation.
        if (!isShowing())
        {
            super.show();
        }
        if (null != contentView && animated)
        {
            animation = AnimationUtils.loadAnimation(context, R.anim.dialog_in);
            contentView.startAnimation(animation);
        }
    }
    
    public WindowManager.LayoutParams applyWindowParams(WindowManager.LayoutParams windoParams)
    {
        // Example: a 1440-pixel screen gives 360 * 3 = 1080.
        int width = PreferenceUtil.getScreenWidth(context) >> 2;
        windoParams.width = (int) (width * 3f);
        return windoParams;
    }
    
    public void setAnimated(boolean animated)
    {
        this.animated = animated;
    }

    public TextView getCancelView()
    {
        return cancelView;
    }

    public void setCancelView(TextView cancelView)
    {
        this.cancelView = cancelView;
    }
    
    public void hideView(int viewResId)
    {
        if (null != contentView)
        {
            View target = contentView.findViewById(viewResId);
            if (null != target)
            {
                target.setVisibility(View.GONE);
            }
        }
    }
    
    public void showView(int viewResId)
    {
        if (null != contentView)
        {
            View target = contentView.findViewById(viewResId);
            if (null != target)
            {
                target.setVisibility(View.VISIBLE);
            }
        }
    }

    public View getContentView()
    {
        return contentView;
    }

    @Override
    public void dismiss()
    {
        if (null != contentView)
        {
            contentView.clearAnimation();
        }
        // On this path the out-animation starts even if the dialog is hidden, and the method then
        // returns. The actual dismissal happens in onAnimationEnd.
        if (null != contentView && animated)
        {
            animation = AnimationUtils.loadAnimation(context, R.anim.dialog_out);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Checked again because the dialog may already have closed. Dialog.dismiss is
                    // called directly so that this override is not entered again.
                    if (isShowing())
                    {
                        ThreeButtonDialog.super.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
            });
            contentView.startAnimation(animation);
            return;
        }
        if (isShowing())
        {
            super.dismiss();
        }
    }
    
    public void startActivityAndDismiss(Context packageContext, Class<?> toActivity)
    {
        Intent intent = new Intent(packageContext, toActivity);
        // NEW_TASK lets a non-Activity context start the activity; the dialog is dismissed right
        // after.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        packageContext.startActivity(intent);
        dismiss();
    }

    public void setConfirmListener(View.OnClickListener listener)
    {
        // The layout must contain textview_sure, because the found view is used unchecked.
        // setOtherListener needs textview_other in the same way.
        contentView.findViewById(R.id.textview_sure).setOnClickListener(listener);
    }
    
    public void setOtherListener(View.OnClickListener listener)
    {
        contentView.findViewById(R.id.textview_other).setOnClickListener(listener);
    }
    
    public void bindCancelClick()
    {
        // cancel() runs any cancel listener set on the dialog and then dismisses it.
        contentView.findViewById(R.id.textview_cancel).setOnClickListener(new ThreeButtonCancelListener(this));
    }
}
