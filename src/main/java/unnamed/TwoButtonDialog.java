/*
 * A full-width dialog pinned to the bottom of the screen, built from dialog_2btn_on_bottom unless
 * a layout is given, with confirm and cancel TextViews. The constructors inflate the layout, bind
 * the views and position the window. show and dismiss play dialog_in and dialog_out when animated
 * is set. The listener setters look up the buttons by id in the content view.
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
 * 具有两个按钮的对话框
 */
public class TwoButtonDialog extends Dialog
{
    public static final int themeResId = R.style.UniversalDialogTheme;
    
    /**
     * Assigned before inflateContent, so bindViews overrides can use it.
     */
    protected Context context;
    private View contentView;
    
    // Button tag
    private TextView confirmView;
    private TextView cancelView;
    
    private boolean animated;
    
    private Animation animation;
    
    public TwoButtonDialog(Context context, int themeResId, int layoutResId)
    {
        super(context, themeResId);
        this.context = context;
        inflateContent(layoutResId);
    }
    
    public TwoButtonDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        this.context = context;
        inflateContent(R.layout.dialog_2btn_on_bottom);
    }
    
    public TwoButtonDialog(Context context)
    {
        super(context);
        this.context = context;
        inflateContent(R.layout.dialog_2btn_on_bottom);
    }

    private void inflateContent(int layoutResId)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(layoutResId, null);
        // bindViews runs before setContentView and from within the constructor, so an override
        // sees only contentView and context.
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
        confirmView = (TextView) contentView.findViewById(R.id.textview_confirm);
        cancelView = (TextView) contentView.findViewById(R.id.textview_cancel);
    }
    
    @Override
    public void show()
    {
        // A repeated show on a visible dialog replays only the in-animation.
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
        // Example: a 1080-pixel screen gives 270 * 3 = 810.
        int width = PreferenceUtil.getScreenWidth(context) >> 2;
        windoParams.width = (int) (width * 3f);
        return windoParams;
    }
    
    public void setAnimated(boolean animated)
    {
        this.animated = animated;
    }

    public TextView getConfirmView()
    {
        return confirmView;
    }

    /**
     * Replaces only the stored reference. setConfirmListener finds textview_confirm by id, so the
     * change does not affect it.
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
        // The out-animation starts, and super.dismiss follows in the same call without waiting for
        // the animation to end.
        if (null != contentView && animated)
        {
            animation = AnimationUtils.loadAnimation(context, R.anim.dialog_out);
            contentView.startAnimation(animation);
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
        // The layout must contain textview_confirm and textview_cancel, because these lookups are
        // used unchecked.
        contentView.findViewById(R.id.textview_confirm).setOnClickListener(listener);
    }
    
    public void setCancelListener(View.OnClickListener listener)
    {
        contentView.findViewById(R.id.textview_cancel).setOnClickListener(listener);
    }
    
    public void bindCancelClick()
    {
        // cancel() runs any cancel listener set on the dialog and then dismisses it.
        contentView.findViewById(R.id.textview_cancel).setOnClickListener(new TwoButtonCancelListener(this));
    }
}
