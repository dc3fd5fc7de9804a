/*
 * Treats a short tap on the guide screen's button area as leaving the guide. Press and release
 * times are stored on the activity, and a press under 300 ms inside the button rectangle opens the
 * main screen and finishes the guide.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.gartenix.shakecard.ui.GuideActivity;
import com.gartenix.shakecard.ui.MainActivity;

public class GuideTouchListener implements View.OnTouchListener{
final GuideActivity owner;public GuideTouchListener(GuideActivity owner){
    this.owner=owner;
}
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				GuideActivity.setDownTime(owner,System.currentTimeMillis());
				break;
			case MotionEvent.ACTION_UP:
				GuideActivity.setUpTime(owner,System.currentTimeMillis());
				if (GuideActivity.getUpTime(owner)-GuideActivity.getDownTime(owner) < 300) {
					// The bounds are exclusive: half width ± button width across, bottom margin ±
					// button height down. With a half width of 540 and a button width of 200, x
					// must lie between 340 and 740.
					if (event.getX() > GuideActivity.getScreenHalfWidth(owner)- GuideActivity.getButtonWidth(owner) && event.getX() < GuideActivity.getScreenHalfWidth(owner)+ GuideActivity.getButtonWidth(owner) && event.getY() > GuideActivity.getBottomMargin(owner)- GuideActivity.getButtonHeight(owner) && event.getY() < GuideActivity.getBottomMargin(owner)+ GuideActivity.getButtonHeight(owner)) {
						owner.startPage(owner, MainActivity.class);
						owner.finish();
					}
				}
				break;
			default:
				break;
			}
			return true;
		}
	}
