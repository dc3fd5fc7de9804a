/*
 * A centred progress dialog built by create(), which inflates dialog_progress under DialogTheme
 * and records the new dialog in the static instance field. setMessage writes into textview_message
 * when the layout has it, and otherwise does nothing. withTitle returns the dialog unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class LoadingDialog2 extends Dialog
{
    private Context context = null;
    /**
     * Holds the result of the latest create(); withTitle acts on it, whichever
     * dialog it is called on.
     */
    private static LoadingDialog2 instance = null;
    
    public LoadingDialog2(Context context)
    {
        super(context);
        this.context = context;
    }
    
    /**
     * This constructor leaves context null, which is the case for every dialog made by create().
     */
    public LoadingDialog2(Context context, int themeResId)
    {
        super(context, themeResId);
    }
    
    public static LoadingDialog2 create(Context context)
    {
        instance = new LoadingDialog2(context, R.style.DialogTheme);
        instance.setContentView(R.layout.dialog_progress);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (instance == null)
        {
            return;
        }
    }

    public LoadingDialog2 withTitle(String title)
    {
        return this;
    }
    
    public LoadingDialog2 setMessage(String message)
    {
        TextView tv = (TextView) findViewById(R.id.textview_message);
        if (tv != null)
        {
            tv.setText(message);
        }
        return this;
    }
}
