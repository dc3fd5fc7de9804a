/*
 * Shows a looping image banner: the URL list is padded with a copy of the last image in front and
 * of the first at the end, handed to BannerPagerAdapter, and a row of indicator dots marks the
 * real image. currentPosition indexes the padded list and is shared by the page listener, the
 * auto-scroll task and BannerScrollHandler. With auto scroll on, a single-thread scheduler ticks
 * every scrollIntervalSeconds; it is recreated on each page selection, shut down on detach and
 * rebuilt on reattach. Only the two-argument constructor inflates the layout and finds the pager
 * and dot container, which setData and setImageUrls use.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CircleBannerLayout extends LinearLayout {
	private Context context;
	private List<String> imageUrls; // 缓存图片地址
	private ImageView[] indicators;

	/**
	 * Indexes the padded list, not the URL list; 1 is the first real image.
	 */
	int currentPosition = 1; // 图片轮播条目位置
	/**
	 * Package-private so BannerScrollHandler can move it.
	 */
	ViewPager viewPager;

	OnItemClickListener onItemClickListener;

	public static interface OnItemClickListener {
		void onItemClick(int position);
	}

	private LinearLayout circleContainer;
	private static final int DEFAULT_SCROLL_SECONDS = 3;
	private int scrollIntervalSeconds; // 自动轮播间隔时间
	private double ratio = 0.5d; // 高度与宽度比
	private ScheduledExecutorService scheduler;
	
	/**
	 * Created on the thread that builds the view, so the auto-scroll task's posts run there and
	 * not on the scheduler thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler scrollHandler = new BannerScrollHandler(this);

	/**
	 * Caps how many dots createIndicators builds.
	 */
	private int maxCircleNumber = 18;
	/**
	 * Receives what-1 click messages from the adapter's page listeners and hands them to
	 * BannerMessageCallback.
	 */
	private Handler pageHandler = new Handler(new BannerMessageCallback(this));

	private boolean autoScroll = false;

	public CircleBannerLayout(Context context) {
		super(context);
		this.context = context;
	}

	public CircleBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray tya = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ad);
		// The ratio attribute overrides the 0.5 default only when it is set; the TypedArray is
		// recycled once read.
		ratio = tya.getFloat(ResourceIds.Styleable.ad_ratio, (float) ratio);
		View view = LayoutInflater.from(context).inflate(ResourceIds.Layout.layout_ad, null);
		findViews(view);
		addView(view);
		tya.recycle();

	}

	@SuppressLint("NewApi")
	public CircleBannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void findViews(View view) {
		viewPager = (ViewPager) view.findViewById(ResourceIds.Id.viewpager);
		circleContainer = (LinearLayout) view.findViewById(ResourceIds.Id.viewGroup);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only a scheduler that onDetachedFromWindow shut down; a scheduler that was
		// never created stays null here.
		if (autoScroll && scheduler != null && scheduler.isShutdown() && imageUrls != null && imageUrls.size() > 0) {
			if (scrollIntervalSeconds <= 0) {
				scrollIntervalSeconds = DEFAULT_SCROLL_SECONDS;
			}
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.scheduleAtFixedRate(new AutoScrollTask(),
					scrollIntervalSeconds, scrollIntervalSeconds,
					TimeUnit.SECONDS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (scheduler != null) {
			// Stops further ticks while the view is off screen.
			scheduler.shutdown();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The parent's height spec is ignored: with a measured width of 720 and ratio 0.5 the
		// height is forced to exactly 360.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		childWidthSize = (int) (getMeasuredWidth() * ratio);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 构建圆点视图
	 * 
	 * @param size
	 */
	private void createIndicators(int size) {
		// For example, 25 images give 18 dots.
		if (size > maxCircleNumber) {
			size = maxCircleNumber;
		}
		indicators = new ImageView[size];
		for (int i = 0; i < size; i++) {
			indicators[i] = new ImageView(context);
			// Each dot is 10 by 10 pixels with 6-pixel margins on both sides.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.leftMargin = 6;
			params.rightMargin = 6;

			indicators[i].setLayoutParams(params);

			// The first dot starts as circle01 to match the first real image at position 1.
			if (i == 0) {
				indicators[i].setBackgroundResource(ResourceIds.Drawable.index_img_circle01);
			} else {
				indicators[i].setBackgroundResource(ResourceIds.Drawable.index_img_circle02);
			}
			circleContainer.addView(indicators[i]); 
		}
	}

	public void setMaxCircleNumber(int maxCircleNumber) {
		this.maxCircleNumber = maxCircleNumber;
	}

	public void setData(int scrollIntervalSeconds, boolean auto,
			List<String> imageUrls, double ratio) {
		// Passing -1 keeps the current ratio.
		if (ratio != -1)
			this.ratio = ratio;

		this.imageUrls = imageUrls;
		this.autoScroll = auto;

		this.scrollIntervalSeconds = scrollIntervalSeconds;

		// The dots are cleared and hidden; buildLoopList shows them again when there are at least
		// two images.
		circleContainer.removeAllViews();
		circleContainer.setVisibility(View.GONE);
		refreshView();
	}

	private void refreshView() {
		// Dots are built even for an empty list, giving a zero-length array, so the loops in
		// onPageSelected do nothing.
		createIndicators(imageUrls.size());
		if (imageUrls.size() <= 0) {
			findViewById(ResourceIds.Id.linear_ad).setVisibility(View.GONE);
		} else {
			findViewById(ResourceIds.Id.linear_ad).setVisibility(View.VISIBLE);
			viewPager.setBackgroundResource(ResourceIds.Color.gray_gray);
			// A new adapter is built on each refresh from the padded list.
			BannerPagerAdapter adapter = new BannerPagerAdapter(context, buildLoopList(imageUrls), pageHandler);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new PageChangeListener());
			viewPager.setCurrentItem(currentPosition);
			if (autoScroll) {
				if (scrollIntervalSeconds <= 0) {
					scrollIntervalSeconds = DEFAULT_SCROLL_SECONDS;
				}
				// The old scheduler is shut down first so only one keeps ticking.
				if (scheduler != null) {
					scheduler.shutdown();
				}
				scheduler = Executors.newSingleThreadScheduledExecutor();
				scheduler.scheduleAtFixedRate(new AutoScrollTask(),
						scrollIntervalSeconds, scrollIntervalSeconds,
						TimeUnit.SECONDS);
			} else if (scheduler != null) {
				// Turning auto scroll off stops the ticks.
				scheduler.shutdown();
			}
		}
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
		// Unlike setData, this keeps autoScroll, the interval and the ratio, and leaves the dot
		// row's visibility to buildLoopList.
		circleContainer.removeAllViews();
		refreshView();
	}

	/**
	 * For example [A, B, C] becomes [C, A, B, C, A], so pager indexes 1 to 3 are real images and 0
	 * and 4 are copies; one image or none is copied as is, with the dots hidden.
	 */
	private List<String> buildLoopList(List<String> imageUrls) {
		List<String> loopList = new ArrayList<String>();
		if (imageUrls.size() > 1) {
			circleContainer.setVisibility(View.VISIBLE);
			for (int i = 0; i < imageUrls.size(); i++) {
				if (i == 0) {
					loopList.add(imageUrls.get(imageUrls.size() - 1));// 将上一张图片添加至第一张
				}
				loopList.add(imageUrls.get(i));
				if (i == imageUrls.size() - 1) {
					loopList.add(imageUrls.get(0));// 将下一张图片添加至最后一张
				}
			}
		} else {
			loopList.addAll(imageUrls);
			circleContainer.setVisibility(View.GONE);
		}
		return loopList;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOpen(boolean auto) {
		// The flag takes effect only at the next refresh, page selection or reattach.
		this.autoScroll = auto;
	}

	public void setTimeUnit(int scrollIntervalSeconds) {
		// The interval is in seconds; zero or less is replaced by 3 when a scheduler is built.
		this.scrollIntervalSeconds = scrollIntervalSeconds;
	}

	public void setRatio(double ratio) {
		// Used at the next measure.
		this.ratio = ratio;
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		private PageChangeListener() {
		}

		// scroll state changed
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// In states 0 and 1, landing on a padding copy jumps without animation to its real
			// twin: with 3 images, 0 goes to 3 and 4 goes to 1, so swiping seems endless.
			switch (arg0) {
			case 0:
			case 1:
				if (CircleBannerLayout.this.currentPosition == 0) {
					CircleBannerLayout.this.currentPosition = CircleBannerLayout.this.imageUrls.size();
					CircleBannerLayout.this.viewPager.setCurrentItem(CircleBannerLayout.this.currentPosition, false);
				} else if (CircleBannerLayout.this.currentPosition == CircleBannerLayout.this.imageUrls
						.size() + 1) {
					CircleBannerLayout.this.currentPosition = 1;
					CircleBannerLayout.this.viewPager.setCurrentItem(CircleBannerLayout.this.currentPosition, false);
				} else {
					CircleBannerLayout.this.viewPager.setCurrentItem(CircleBannerLayout.this.currentPosition);
				}
				break;
			default:
				break;
			}
		}
		
		// page scrolled
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// page selected
		@Override
		public void onPageSelected(int arg0) {
			// Each selection restarts the scheduler, so the next automatic advance comes a full
			// interval after any page change.
			if (CircleBannerLayout.this.scheduler != null) {
				CircleBannerLayout.this.scheduler.shutdown();
			}
			if (CircleBannerLayout.this.autoScroll) {
				if (CircleBannerLayout.this.scrollIntervalSeconds <= 0) {
					CircleBannerLayout.this.scrollIntervalSeconds = DEFAULT_SCROLL_SECONDS;
				}
				CircleBannerLayout.this.scheduler = Executors.newSingleThreadScheduledExecutor();
				CircleBannerLayout.this.scheduler.scheduleAtFixedRate(
						new AutoScrollTask(),
						CircleBannerLayout.this.scrollIntervalSeconds,
						CircleBannerLayout.this.scrollIntervalSeconds,
						TimeUnit.SECONDS);
			}
			CircleBannerLayout.this.currentPosition = arg0;
			// Dot mapping: page 0 lights the last dot, page size + 1 lights the first, and any
			// other page lights dot page - 1; with 3 images, page 2 lights dot 1.
			if (arg0 == 0) {
				for (int i = 0; i < CircleBannerLayout.this.indicators.length; i++) {
					if (i == CircleBannerLayout.this.imageUrls.size() - 1) {
						CircleBannerLayout.this.indicators[i]
								.setBackgroundResource(ResourceIds.Drawable.index_img_circle01);
					} else {
						CircleBannerLayout.this.indicators[i]
								.setBackgroundResource(ResourceIds.Drawable.index_img_circle02);
					}
				}
			} else if (arg0 == CircleBannerLayout.this.imageUrls.size() + 1) {
				for (int i = 0; i < CircleBannerLayout.this.indicators.length; i++) {
					if (i == 0) {
						CircleBannerLayout.this.indicators[i]
								.setBackgroundResource(ResourceIds.Drawable.index_img_circle01);
					} else {
						CircleBannerLayout.this.indicators[i]
								.setBackgroundResource(ResourceIds.Drawable.index_img_circle02);
					}
				}
			} else {
				for (int i = 0; i < CircleBannerLayout.this.indicators.length; i++) {
					if (i == arg0 - 1) {
						CircleBannerLayout.this.indicators[i]
								.setBackgroundResource(ResourceIds.Drawable.index_img_circle01);
					} else {
						CircleBannerLayout.this.indicators[i]
								.setBackgroundResource(ResourceIds.Drawable.index_img_circle02);
					}
				}
			}
		}
	}

	/**
	 * Scheduled at a fixed rate by refreshView, onPageSelected and onAttachedToWindow.
	 */
	class AutoScrollTask implements Runnable {
		private AutoScrollTask() {
		}

		@Override
		public void run() {
			// Runs on the scheduler thread and posts to the main thread, where currentPosition is
			// advanced and the pager change is left to scrollHandler. Reaching size + 1 resets to
			// 1, so with 3 images the sequence goes 1, 2, 3, 1.
			CircleBannerLayout.this.scrollHandler.post(new Runnable() {
				@Override
				public void run() {
					CircleBannerLayout.this.currentPosition++;
					if (CircleBannerLayout.this.currentPosition >= CircleBannerLayout.this.imageUrls
							.size() + 1) {
						CircleBannerLayout.this.currentPosition = 1;
					}
					// The empty message reaches BannerScrollHandler, which moves the pager and in
					// turn triggers onPageSelected.
					CircleBannerLayout.this.scrollHandler.obtainMessage()
							.sendToTarget();
				}
			});
		}
	}

}
