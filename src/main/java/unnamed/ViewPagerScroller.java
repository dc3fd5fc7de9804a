/*
 * A Scroller that runs every scroll for its own duration, 1000 ms unless setDuration changes it,
 * and can replace a ViewPager's internal scroller so page changes animate at that speed.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {
	private int duration = 1000;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator,
			boolean flywheel) {
		super(context, interpolator, flywheel);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The requested duration is ignored in favour of the configured one.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	/**
	 * 通过反射把本 Scroller 设为 ViewPager 的 mScroller
	 */
	public void attachToPager(ViewPager viewPager) {
		// Reflection sets the pager's private mScroller field. If the field is missing or
		// inaccessible, the exception is printed and the pager keeps its own scroller.
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
