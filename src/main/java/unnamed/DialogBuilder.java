package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/** In-screen notice bar; notices still shown are removed when the screen is destroyed. */
public class DialogBuilder {
	private static final List<View> shownViews = new ArrayList<View>();

	public static void clear() {
		for (View view : shownViews) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		shownViews.clear();
	}

	public static void dismiss() {
		clear();
	}

	public static void release() {
		clear();
	}

	private static final long SHOW_MILLIS = 2000;

	private final Activity activity;
	private final CharSequence text;
	private final ToastStyle style;
	private final int rootId;

	private DialogBuilder(Activity activity, CharSequence text, ToastStyle style, int rootId) {
		this.activity = activity;
		this.text = text;
		this.style = style;
		this.rootId = rootId;
	}

	/** Prepares a notice with text from string resource textId, shown at the top of the container rootId. */
	public static DialogBuilder create(Activity activity, int textId, ToastStyle style, int rootId) {
		return new DialogBuilder(activity, activity == null ? null : activity.getText(textId), style, rootId);
	}

	public static DialogBuilder create(Activity activity, CharSequence text, ToastStyle style, int rootId) {
		return new DialogBuilder(activity, text, style, rootId);
	}

	/** Shows the notice and removes it after 2 s; uses a Toast if the screen has no rootId container. */
	public void show() {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		View root = activity.findViewById(rootId);
		if (!(root instanceof ViewGroup)) {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			return;
		}
		final ViewGroup container = (ViewGroup) root;
		final TextView bar = new TextView(activity);
		bar.setText(text);
		bar.setTextColor(Color.WHITE);
		bar.setBackgroundColor(style.getBackgroundColor());
		bar.setGravity(Gravity.CENTER);
		int padding = DisplayUtils.dipToPx(activity, 10);
		bar.setPadding(padding, padding, padding, padding);
		// First (top) child of a LinearLayout; last in other containers, over the content
		int index = container instanceof LinearLayout ? 0 : container.getChildCount();
		container.addView(bar, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		shownViews.add(bar);
		bar.postDelayed(new Runnable() {
			@Override
			public void run() {
				container.removeView(bar);
				shownViews.remove(bar);
			}
		}, SHOW_MILLIS);
	}
}
