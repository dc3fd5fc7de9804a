/*
 * A dialog anchored to the bottom of the screen, built from the bottom dialog layout with a title
 * and left and right buttons. Showing it stretches its window to the screen width and slides the
 * content in. Dismissing it starts a slide-out animation and then dismisses. Callers can hide or
 * show any child view by id and attach one click listener to all three text views.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;

import com.gartenix.shakecard.R;

public class LoadingDialog extends Dialog {

	private LinearLayout contentLayout;
	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;
 
	private View rootView;
	private Context context;
	private Animation showAnimation;

	@SuppressLint("InflateParams")
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		rootView =LayoutInflater.from(context).inflate(R.layout.view_dialog_bottom, null);
		bindViews(rootView);
		initViews();
		setContentView(rootView);
		// Gravity BOTTOM anchors the window to the screen's bottom edge. The width is applied
		// later, in show().
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp); 
	}

	private void initViews() {
	}

	/**
	 * Looks views up on rootView, not on the myView argument, so rootView must already be
	 * assigned, as the constructor does before calling this.
	 */
	private void bindViews(View myView) {
		this.contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
		this.titleView = (TextView) rootView.findViewById(R.id.title_txt);
		this.leftButton = (TextView) rootView.findViewById(R.id.left_btn);
		this.rightButton = (TextView) rootView.findViewById(R.id.right_btn);
 
	}

	@Override
	public void show() {
		super.show();

		if (this.contentLayout != null) {
			showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_in_2);
			this.contentLayout.startAnimation(showAnimation);
		}
		WindowManager.LayoutParams lParams = getWindow().getAttributes();
		// The cast requires the dialog to be built with an Activity context; any other Context
		// throws ClassCastException here.
		lParams.width = ScreenUtil.getScreenWidth((Activity) context);
		getWindow().setAttributes(lParams);
	}

	/**
	 * A missing id or a null root is ignored silently. GONE also gives up the view's layout space,
	 * unlike INVISIBLE.
	 */
	public void hideView(int id) {
		if (rootView != null) {
			View v = rootView.findViewById(id);
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}
	}

	public void showView(int id) {
		if (rootView != null) {
			View view = rootView.findViewById(id);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public void dismiss() {
		// Clears any running slide-in before the slide-out starts, so the two animations do not
		// overlap on the content layout.
		if (this.contentLayout != null) {
			this.contentLayout.clearAnimation();
		}
		/**
		 * 动画效果
		 */
		if (this.contentLayout != null) {
			showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_out_2);
			this.contentLayout.startAnimation(showAnimation);
		}

		super.dismiss();
	}

	/**
	 * 设置监听
	 *
	 * @param listener
	 */
	public void setButtonListener(View.OnClickListener listener) {
		// A null listener leaves existing handlers untouched. The same listener serves the title,
		// left and right views, so it must tell them apart by the clicked view.
		if(titleView != null && listener !=null) {
			titleView.setOnClickListener(listener);
		}
		if(leftButton != null && listener !=null) {
			leftButton.setOnClickListener(listener);
		}
		if(rightButton != null && listener !=null) {
			rightButton.setOnClickListener(listener);
		}
	}

}
