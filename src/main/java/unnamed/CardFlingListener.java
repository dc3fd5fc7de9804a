/*
 * Closes the search area of AllTabActivity on a fling that ends left of where it began. It hides
 * the search layout, empties the input and resets the clear button image.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.AllTabActivity;

public class CardFlingListener extends GestureDetector.SimpleOnGestureListener {
    final AllTabActivity activity;
	
	public CardFlingListener(AllTabActivity activity) {
        this.activity = activity;
    }
	
    /**
     * Returns true for every fling, including null events, so the gesture always counts as
     * consumed. Example: start x 300, end x 120 gives -180, which is below 0, so search closes.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        if ((e1 != null) && (e2 != null) && (e2.getX() - e1.getX() < 0.0F))
        {
        	AllTabActivity.setSearchVisible(this.activity, false);
        	AllTabActivity.getSearchLayout(this.activity).setVisibility(View.GONE);
        	AllTabActivity.getSearchInput(this.activity).setText("");
        	AllTabActivity.getClearButton(this.activity).setImageResource(R.drawable.default_head);
        }
        return true;
    }
}
