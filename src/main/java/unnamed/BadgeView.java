/*
 * Builds a red rounded pill label and, in the constructor, splices it into the target's parent:
 * the target and the badge share a new FrameLayout placed where the target was. setBadgePosition
 * and setBadgeMargin then adjust the badge's frame layout params, and they do nothing if the
 * target had no ViewGroup parent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Number badge over the target view's top-right corner; wraps the target in a FrameLayout in its place, hidden until show(). */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Dimensions are dp times density, plus 0.5 before truncation: at density 1.5, 4 dp gives
		// 6 px and 16 dp gives 24 px.
		int padding = (int) (4 * density + 0.5f);
		setPadding(padding, 0, padding, 0);
		setMinWidth((int) (16 * density + 0.5f));
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(10);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(8 * density);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
		attach(context, target);
	}

	private void attach(Context context, View target) {
		if (!(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		// The index and layout params are read before the target is removed, so the container
		// takes the same slot and size in the parent.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);

		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, params);
		// The target fills the container and the badge is added after it, so the badge is drawn on
		// top.
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/** Badge position: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 center, other values top right. */
	public void setBadgePosition(int position) {
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// Position 2 has no case of its own and reaches the default, which gives the same
		// top-right gravity.
		switch (position) {
		case 1:
			params.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case 3:
			params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case 4:
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case 5:
			params.gravity = Gravity.CENTER;
			break;
		default:
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		}
		setLayoutParams(params);
	}

	/** Badge offset from the target edges in pixels: horizontal, vertical. */
	public void setBadgeMargin(int horizontal, int vertical) {
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// The same margin goes on both sides of each axis, so the offset applies whichever edges
		// the gravity uses.
		params.setMargins(horizontal, vertical, horizontal, vertical);
		setLayoutParams(params);
	}
}
