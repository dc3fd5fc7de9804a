/*
 * Runs a three-page guide pager built from the guideImages drawables. Each image becomes a
 * full-size ImageView that the adapter adds to and removes from the pager. Only the last page gets
 * the GuideTouchListener. initViews also works out pixel sizes: a 100dp box, half the screen
 * width, and the screen height minus 100dp. These are exposed through static accessors along with
 * a down/up timestamp pair that this class only stores.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartenix.shakecard.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DensityUtil2;
import unnamed.GuideTouchListener;

public class GuideActivity extends BaseActivity {
	private ViewPager viewPager;
	private List<View> pages;
	private GuidePagerAdapter pagerAdapter;
	/**
	 * Touch timestamps that are written and read only through the static setters and getters
	 * below.
	 */
	private long downTime, upTime;

	/**
	 * Sized to guideImages.length, so its length sets how many pages the loop builds.
	 */
	private ImageView[] dots;
	private int[] guideImages = {R.drawable.guide_img1, R.drawable.guide_img2, R.drawable.guide_img3};
	private int buttonWidth, buttonHeight, screenHalfWidth, bottomMargin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		initViews();
	}

	/**
	 * Field initialisers run before onCreate, so this listener already exists when initViews
	 * attaches it.
	 */
	View.OnTouchListener touchListener = new GuideTouchListener(this);

	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		dots = new ImageView[guideImages.length];
		ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pages = new ArrayList<View>();
		for (int i = 0; i < dots.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(guideImages[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(mParams);
			pages.add(imageView);
			// Only the final page (index 2 of 3) reacts to touches.
			if (i == dots.length - 1) {
				// 最后一张设置监听
				imageView.setOnTouchListener(touchListener);
			}
		}
		pagerAdapter = new GuidePagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		DensityUtil2.init(this);
		buttonWidth = DensityUtil2.dip2px(100.0F);
		buttonHeight = DensityUtil2.dip2px(100.0F);
		// Shifting right by one halves the width, for example 1080 px becomes 540.
		screenHalfWidth = DensityUtil2.getScreenWidth() >> 1;
		// For example, a 1920 px tall screen where 100dp equals 300 px gives 1620.
		bottomMargin = DensityUtil2.getScreenHeight() - DensityUtil2.dip2px(100.0F);
	}

	/** 引导页图片滑动viewpager适配器 */
	public class GuidePagerAdapter extends PagerAdapter {
		private List<View> views;

		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view objects are reused across instantiations, so destroyItem must detach a
			// page before it can be added again, since a view can have only one parent.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the newest one.
		setIntent(intent);
	}

	public static int getButtonWidth(GuideActivity guideActivity) {
		return guideActivity.buttonWidth;
	}

	public static int getButtonHeight(GuideActivity guideActivity) {
		return guideActivity.buttonHeight;
	}

	public static int getScreenHalfWidth(GuideActivity guideActivity) {
		return guideActivity.screenHalfWidth;
	}

	public static int getBottomMargin(GuideActivity guideActivity) {
		return guideActivity.bottomMargin;
	}

	public static long getUpTime(GuideActivity guideActivity) {
		return guideActivity.upTime;
	}

	public static void setUpTime(GuideActivity guideActivity, long upTime) {
		guideActivity.upTime = upTime;
	}

	public static long getDownTime(GuideActivity guideActivity) {
		return guideActivity.downTime;
	}

	public static void setDownTime(GuideActivity guideActivity, long downTime) {
		guideActivity.downTime = downTime;
	}

}
