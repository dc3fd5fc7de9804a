/*
 * A bottom-anchored dialog built from a layout that must contain a LinearLayout with id
 * ll_bottom_bar. Each constructor inflates the layout, finds the bar and sizes the window. show
 * applies the barHidden flag to the bar and, when animated is set, plays dialog_in. dismiss plays
 * dialog_out when animated is set. setBarHidden and setAnimated only store flags, so they take
 * effect on the next show or dismiss call.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

/**
 * 底部弹出的不完全体对话框
 */
public class ActionSheetDialog extends Dialog
{
    public static final int themeResId = R.style.UniversalDialogTheme;
    
    protected Context context;
    
    private View contentView;

    private LinearLayout bottomBar;
    
    private boolean animated;
    
    private boolean barHidden;

    private Animation animation;
    
    public ActionSheetDialog(Context context, int themeResId, int layoutResId)
    {
        super(context, themeResId);
        this.context = context;
        inflateContent(layoutResId);
    }
    
    public ActionSheetDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        this.context = context;
        inflateContent(R.layout.dialog_actionsheet);
    }
    
    public ActionSheetDialog(Context context)
    {
        super(context);
        this.context = context;
        inflateContent(R.layout.dialog_actionsheet);
    }
    
    private void bindContent()
    {
        // The layout must hold ll_bottom_bar, because show sets the bar's visibility without a
        // null check.
        bottomBar = (LinearLayout) contentView.findViewById(R.id.ll_bottom_bar);
    }
    
    private void inflateContent(int layoutResId)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(layoutResId, null);
        setContentView(contentView);
        bindContent();
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // MATCH_PARENT is overwritten right away by applyWindowParams, which sets the width to
        // three quarters of the screen width.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(applyWindowParams(windowParams));
    }
    
    @Override
    public void show()
    {
        // Guarding super.show lets a caller call show on a visible dialog to refresh the bar
        // visibility and replay the in-animation.
        if (!isShowing())
        {
            super.show();
        }
        if (barHidden)
        {
            bottomBar.setVisibility(View.GONE);
        }
        else
        {
            bottomBar.setVisibility(View.VISIBLE);
        }
        if (null != contentView && animated)
        {
            animation = AnimationUtils.loadAnimation(context, R.anim.dialog_in);
            contentView.startAnimation(animation);
        }
    }
    
    public WindowManager.LayoutParams applyWindowParams(WindowManager.LayoutParams windoParams)
    {
        // Takes a quarter of the screen width by shifting, then multiplies by three. A 1080-pixel
        // screen gives 270 * 3 = 810. A 1081-pixel screen also gives 810, because the shift drops
        // the remainder.
        int width = PreferenceUtil.getScreenWidth(context) >> 2;
        windoParams.width = (int) (width * 3f);
        return windoParams;
    }
    
    public void setAnimated(boolean animated)
    {
        this.animated = animated;
    }

    @Override
    public void dismiss()
    {
        if (null != contentView)
        {
            contentView.clearAnimation();
        }
        if (null != contentView && animated)
        {
            animation = AnimationUtils.loadAnimation(context, R.anim.dialog_out);
            contentView.startAnimation(animation);
        }
        // super.dismiss runs in the same call right after the out-animation starts, without
        // waiting for it to end. Because of the isShowing check, a second dismiss call skips
        // super.dismiss.
        if (isShowing())
        {
            super.dismiss();
        }
    }

    public void setPositiveListener(View.OnClickListener listener)
    {
        // The layout must contain button_positive, because the lookup result is used without a
        // null check. setNegativeListener needs button_negative in the same way.
        contentView.findViewById(R.id.button_positive).setOnClickListener(listener);
    }
    
    public void setNegativeListener(View.OnClickListener listener)
    {
        contentView.findViewById(R.id.button_negative).setOnClickListener(listener);
    }
    
    public boolean isBarHidden()
    {
        return barHidden;
    }

    public void setBarHidden(boolean barHidden)
    {
        this.barHidden = barHidden;
    }
    
}
