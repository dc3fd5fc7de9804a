/*
 * Shrinks card pages as they move away from the centre position of the pager.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.gartenix.shakecard.ui.MyCardListActivity;

public class MyCardPageTransformer implements ViewPager.PageTransformer {
	final MyCardListActivity activity;

	public MyCardPageTransformer(MyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void transformPage(View page, float position) {
		// Both axes use |(|position| - 1)|. At position 0 it is 1, giving scale 1.1 by 1.0; at ±1
		// it is 0, giving 0.6 by 0.5; at 0.5 it is 0.5, giving 0.85 by 0.75.
		float scaleFactor = Math.abs(Math.abs(position) - 1f);
		scaleFactor = scaleFactor / 2 + 0.6f;
		float scaleFactorY = Math.abs(Math.abs(position) - 1f);
		scaleFactorY = scaleFactorY / 2 + 0.5f;
		page.setScaleX(scaleFactor);
		page.setScaleY(scaleFactorY);
	}
}
