/*
 * A Button that reports presses to an OnFastClickListener and then disables itself to block rapid
 * repeats. On each ACTION_DOWN with a listener set, the listener is called only if the button is
 * enabled, and then the button is disabled. When enabledAfterClick is true, a BanTimerTask sleeps
 * banTime milliseconds on a background thread and re-enables the button in onPostExecute on the
 * main thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * 抗暴力点击{@link Button}
 */
public class FastClickButton extends Button
{
    private OnFastClickListener listener;
    
    /**
     * Defaults to one second. Each timer reads this value when its background work begins.
     */
    private long banTime = 1000;
    
    /**
     * When false, the button stays disabled after a press until something calls setEnabled(true).
     */
    private boolean enabledAfterClick = true;
    
    public FastClickButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public FastClickButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public FastClickButton(Context context)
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
            new BanTimerTask().execute();
        }
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The callback fires on press rather than release, and without a listener the button is
        // never disabled. super.onTouchEvent still runs, so an ordinary OnClickListener also sees
        // the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null)
        {
            if (isEnabled())
                listener.onFastClick(FastClickButton.this);
            // This also runs for a touch on an already disabled button, so each such press starts
            // another timer.
            disableTemporarily();
        }
        return super.onTouchEvent(event);
    }
    
    public void setOnFastClickListener(OnFastClickListener listener)
    {
        this.listener = listener;
    }
    
    public interface OnFastClickListener
    {
        void onFastClick(View vew);
    }
    
    class BanTimerTask extends AsyncTask<Void, Void, Void>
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
                // An interrupt only cuts the wait short; the button is still re-enabled
                // afterwards.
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
