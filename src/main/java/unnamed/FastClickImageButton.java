/*
 * An ImageButton that calls its OnImageFastClickListener when pressed and then switches itself off
 * for banTime milliseconds. An ACTION_DOWN with a listener set triggers the listener only while
 * the button is enabled, then always disables it. If enabledAfterClick holds, an ImageBanTimerTask
 * sleeps on a background thread, and its onPostExecute turns the button back on from the main
 * thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * 抗暴力点击{@link ImageButton}
 */
public class FastClickImageButton extends ImageButton
{
    private OnImageFastClickListener listener;
    
    /**
     * Defaults to 1000 ms. The timer reads this value when its background work starts, so a change
     * made before that point still applies.
     */
    private long banTime = 1000;
    
    /**
     * Set to false to keep the button disabled after one press until setEnabled(true) is called
     * elsewhere.
     */
    private boolean enabledAfterClick = true;
    
    public FastClickImageButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public FastClickImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public FastClickImageButton(Context context)
    {
        super(context);
    }

    public void setEnabledAfterClick(boolean enabledAfterClick)
    {
        this.enabledAfterClick = enabledAfterClick;
    }

    public void setBanTime(long msTime)
    {
        this.banTime = msTime;
    }
    
    private void disableTemporarily()
    {
        this.setEnabled(false);
        if (enabledAfterClick)
        {
            new ImageBanTimerTask().execute();
        }
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Reacts on press, not release. With no listener the button is never disabled, and
        // super.onTouchEvent still handles ordinary clicks.
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null)
        {
            if (isEnabled())
                listener.onFastClick(FastClickImageButton.this);
            // This runs even when the button is already disabled, so repeated touches each queue
            // another timer task.
            disableTemporarily();
        }
        return super.onTouchEvent(event);
    }
    
    public void setOnFastClickListener(OnImageFastClickListener listener)
    {
        this.listener = listener;
    }
    
    public interface OnImageFastClickListener
    {
        void onFastClick(View vew);
    }
    
    class ImageBanTimerTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                Thread.sleep(banTime);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            setEnabled(true);
        }
    }
}
