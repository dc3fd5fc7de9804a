/*
 * A centred dialog built from a layout that by default holds title, message, confirm and cancel
 * TextViews. Each constructor stores the context, inflates the layout, and calls the overridable
 * bindViews before setContentView. It then centres the window at three quarters of the screen
 * width. show and dismiss play dialog_in and dialog_out when animated is set, and the final
 * dismissal waits for the out-animation to end. The title, message and visibility setters act on
 * views found in contentView, and the listener setters look up the buttons by id.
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

public class MessageDialog extends Dialog
{
    public static final int themeResId = R.style.UniversalDialogTheme;
    
    /**
     * Set before inflateContent, so bindViews overrides such as ListDialog's can use it.
     */
    protected Context context;
    private View contentView;

    private TextView titleView;
    private TextView messageView;
    
    // Button tag
    private TextView confirmView;
    private TextView cancelView;
    
    private boolean animated;
    
    private Animation animation;
    
    public MessageDialog(Context context, int themeResId, int layoutResId)
    {
        super(context, themeResId);
        this.context = context;
        inflateContent(layoutResId);
    }
    
    public MessageDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        this.context = context;
        inflateContent(R.layout.dialog_message);
    }
    
    public MessageDialog(Context context)
    {
        super(context);
        this.context = context;
        inflateContent(R.layout.dialog_message);
    }
    
    private void inflateContent(int layoutResId)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(layoutResId, null);
        // bindViews runs inside the constructor, before any subclass field initializers. An
        // override may only rely on contentView and context.
        bindViews(contentView);
        setContentView(contentView);
        
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        // applyWindowParams is public and overridable, so a subclass can change the width it sets
        // here.
        window.setAttributes(applyWindowParams(windowParams));
    }
    
    protected void bindViews(View contentView)
    {
        titleView = (TextView) contentView.findViewById(R.id.textview_title);
        messageView = (TextView) contentView.findViewById(R.id.textview_msg);
        confirmView = (TextView) contentView.findViewById(R.id.textview_confirm);
        cancelView = (TextView) contentView.findViewById(R.id.textview_cancel);
    }
    
    @Override
    public void show()
    {
        // Guarded so that a repeated show on a visible dialog only replays the in-animation.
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
        // Example: a 720-pixel screen gives 180 * 3 = 540 pixels.
        int width = PreferenceUtil.getScreenWidth(context) >> 2;
        windoParams.width = (int) (width * 3f);
        return windoParams;
    }
    
    public void setAnimated(boolean animated)
    {
        this.animated = animated;
    }

    public void setTitleText(String title)
    {
        if (contentView != null && titleView != null)
        {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }
    
    /**
     * Overridden so the title goes into the layout's textview_title instead of the window title.
     * If the layout has no such view, the call does nothing.
     */
    @Override
    public void setTitle(CharSequence title)
    {
        if (contentView != null && titleView != null)
        {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void setTitle(int titleId)
    {
        if (contentView != null && titleView != null)
        {
            titleView.setText(context.getText(titleId));
            titleView.setVisibility(View.VISIBLE);
        }
    }
    
    public void setMessageText(String message)
    {
        if (contentView != null && messageView != null)
        {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    public TextView getConfirmView()
    {
        return confirmView;
    }

    /**
     * Only replaces the stored reference. setConfirmListener still looks up textview_confirm by
     * id, so the change does not affect it.
     */
    public void setConfirmView(TextView confirmView)
    {
        this.confirmView = confirmView;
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
        // When the dialog is animated and visible, the real dismissal waits for the out-animation
        // and this method returns early. Otherwise the dialog closes at once.
        if (null != contentView && animated && isShowing())
        {
            animation = AnimationUtils.loadAnimation(context, R.anim.dialog_out);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation a)
                {
                }

                @Override
                public void onAnimationRepeat(Animation a)
                {
                }

                @Override
                public void onAnimationEnd(Animation a)
                {
                    // Checked again because the dialog may have been closed some other way while
                    // the animation ran.
                    if (isShowing())
                    {
                        // Calls Dialog.dismiss directly, because calling this class's dismiss here
                        // would start the out-animation again.
                        MessageDialog.super.dismiss();
                    }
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
        // NEW_TASK lets packageContext be a non-Activity context, which Android requires when
        // starting an activity from outside an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        packageContext.startActivity(intent);
        dismiss();
    }

    public void setConfirmListener(View.OnClickListener listener)
    {
        // The layout must contain textview_confirm, because the lookup is used without a null
        // check. The same holds for textview_cancel in the two methods below.
        contentView.findViewById(R.id.textview_confirm).setOnClickListener(listener);
    }
    
    public void setCancelListener(View.OnClickListener listener)
    {
        contentView.findViewById(R.id.textview_cancel).setOnClickListener(listener);
    }
    
    public void bindCancelClick()
    {
        // cancel() runs any cancel listener set on the dialog before it dismisses.
        contentView.findViewById(R.id.textview_cancel).setOnClickListener(new CancelClickListener(this));
    }
}
