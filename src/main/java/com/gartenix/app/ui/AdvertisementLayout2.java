/*
 * A banner view that pages through ads in a ViewPager, with a row of dots and optional timed
 * advancing. setData or setAds trims the list and calls refreshView. refreshView rebuilds the dots
 * and the adapter over a looped copy of the list, so for n ads pages 1..n are the real ads and
 * pages 0 and n+1 are wrap-around copies. A single-thread scheduler runs AutoScrollTask every
 * interval seconds, moving currentPosition under a lock on the pager and signalling scrollHandler.
 * The page listener restarts that timer on every selection, lights the matching dot and swaps copy
 * pages for their real counterparts without animation.
 */
package com.gartenix.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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

import unnamed.AdvertisementHandler;
import unnamed.AdvertisementMessageCallback;
import unnamed.AdvertisementTouchListener;
import unnamed.BannerPagerAdapter;
import unnamed.R;

public class AdvertisementLayout2 extends LinearLayout {

    private List<Ad> ads;

    private static final int DEFAULT_INTERVAL = 3;
    private ViewPager viewPager;
    private LinearLayout indicatorGroup;
    private ImageView[] indicators;
    /**
     * Index into the looped page list, where 1 is the first real ad; written from the scheduler
     * thread and the UI thread, hence volatile and the synchronized(viewPager) blocks.
     */
    public volatile int currentPosition = 1;
    private Context context;
    private int interval;
    /**
     * Height as a fraction of width, applied in onMeasure.
     */
    private double ratio = 0.5;
    /**
     * Upper bound on how many dots addIndicators creates, whatever the ad count.
     */
    private int maxCircleNumber = 18;
    /**
     * Static, so the cap on list length is shared by every instance of this view.
     */
    private static int maxCount = 10;
    private ScheduledExecutorService scheduler;
    private ItemClickListener listener;

    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new AdvertisementHandler(this);
    private boolean open = false;

    private Handler callbackHandler = new Handler(new AdvertisementMessageCallback(this));

    public static int getMAX() {
        return maxCount;
    }

    public static void setMAX(int mAX) {
        AdvertisementLayout2.maxCount = mAX;
    }

    public AdvertisementLayout2(Context context) {
        super(context);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_ad, null);
        initViews(root);
        this.addView(root);
    }

    @SuppressLint("NewApi")
    public AdvertisementLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_ad, null);
        initViews(root);
        this.addView(root);
    }

    public AdvertisementLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.layout_ad, null);
        initViews(root);
        this.addView(root);
    }

    private void initViews(View root) {
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        indicatorGroup = (LinearLayout) root.findViewById(R.id.viewGroup);
        viewPager.setOnTouchListener(new AdvertisementTouchListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the parent spec and the height is forced to width times ratio; for
        // example, a width of 1080 with ratio 0.5 measures the children at exactly 1080 by 540.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        width = getMeasuredWidth();
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY));
    }

    public void setMaxCircleNumber(int maxCircleNumber) {
        this.maxCircleNumber = maxCircleNumber;
    }

    private void addIndicators(int count) {
        // The dots are capped at maxCircleNumber, and only the first starts in the selected
        // drawable.
        if (count > maxCircleNumber) {
            count = maxCircleNumber;
        }
        indicators = new ImageView[count];
        for (int i = 0; i < count; i++) {
            indicators[i] = new ImageView(context);
            // Sizes are raw pixels: 20 by 20 dots with 6 px on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.leftMargin = 6;
            params.rightMargin = 6;
            indicators[i].setLayoutParams(params);
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.index_img_circle01);
            } else {
                indicators[i].setBackgroundResource(R.drawable.index_img_circle02);
            }
            indicatorGroup.addView(indicators[i]);
        }
    }

    public void setData(int ins, boolean isOpen, ArrayList<Ad> list,
                        double ratio) {
        // Passing -1 keeps the current ratio.
        if (ratio != -1) {
            this.ratio = ratio;
        }
        // Trims the caller's list in place by removing index i while it is too long; with 12 items
        // and a cap of 10 it removes original items 0 and 2 and leaves 10.
        for (int i = 0; i < list.size(); i++) {
            if (list.size() > maxCount) {
                list.remove(i);
            }
        }

        this.ads = list;
        this.open = isOpen;
        this.interval = ins;
        refreshView();
    }

    private void refreshView() {
        // Old dots are cleared first so that repeated refreshes do not stack rows; an empty list
        // makes a zero-length indicator array and hides the whole banner.
        indicatorGroup.removeAllViews();
        addIndicators(ads.size());
        if (ads.size() > 0) {
            findViewById(R.id.linear_ad).setVisibility(View.VISIBLE);
            viewPager.setBackgroundResource(R.color.gray_gray);
            viewPager.setAdapter(new BannerPagerAdapter(context, buildLoopAds(ads), callbackHandler));
            viewPager.setOnPageChangeListener(new PageChangeListener());
            // Reuses the last position rather than resetting it; on the first call it is 1, the
            // first real ad.
            viewPager.setCurrentItem(currentPosition);
            if (open) {
                startAutoScroll();
            } else {
                stopAutoScroll();
            }
        } else {
            findViewById(R.id.linear_ad).setVisibility(View.GONE);
        }
    }

    private void stopAutoScroll() {
        // Shutting down the executor stops its fixed-rate task from running again; startAutoScroll
        // always builds a fresh one.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is stopped on detach, so it is restarted here only if auto-scroll is on and
        // there is something to show.
        if (open && ads != null && ads.size() > 0) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void setAds(ArrayList<Ad> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.size() > maxCount) {
                list.remove(i);
            }
        }

        this.ads = list;
        refreshView();
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setTimeUnit(int interval) {
        this.interval = interval;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setData(int interval, boolean isOpen, List<Ad> ads) {
        for (int i = 0; i < ads.size(); i++) {
            if (ads.size() > maxCount) {
                ads.remove(i);
            }
        }

        this.ads = ads;
        this.interval = interval;
        this.open = isOpen;
        refreshView();
    }

    // 开启自动滚动
    public void startAutoScroll() {
        // An interval of zero or less falls back to 3 seconds.
        if (interval <= 0) {
            interval = DEFAULT_INTERVAL;
        }
        // The previous timer is shut down so that only one AutoScrollTask ticks at a time.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first advance happens one full interval after starting, not immediately.
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), interval, interval, TimeUnit.SECONDS);

    }

    // 构建用于循环的轮播条目图片源
    private ArrayList<Ad> buildLoopAds(List<Ad> ads) {
        // For [A, B, C] this returns [C, A, B, C, A]; a single ad returns [A] with no copies and
        // the dots hidden, and an empty list returns an empty list.
        ArrayList<Ad> newAdvertisements = new ArrayList<Ad>();

        if (ads.size() > 0) {
            if (ads.size() == 1) {
                indicatorGroup.setVisibility(View.GONE);
            } else {
                indicatorGroup.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < ads.size(); i++) {
                if (ads.size() != 1) {
                    if (i == 0) {
                        newAdvertisements.add(ads.get(ads.size() - 1));
                    }
                }
                newAdvertisements.add(ads.get(i));
                if (ads.size() != 1) {
                    if (i == ads.size() - 1) {
                        newAdvertisements.add(ads.get(0));
                    }
                }
            }
            return newAdvertisements;
        } else {
            return newAdvertisements;
        }

    }

    class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                // With 3 ads the positions go 1, 2, 3 and then 4, which is at least n+1, so it
                // resets to 1; what the move looks like is left to scrollHandler.
                currentPosition = currentPosition + 1;
                if (currentPosition >= ads.size() + 1) {
                    currentPosition = 1;
                }
                scrollHandler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * 描述：页面选择器.
     */

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every selection, including a manual swipe, restarts the timer, so the next automatic
            // advance is a full interval away.
            stopAutoScroll();
            if (open) {
                startAutoScroll();
            }

            synchronized (viewPager) {
                currentPosition = position;
            }

            // 设置底部小点选中状态
            if (position == 0) {
                for (int i = 0; i < indicators.length; i++) {
                    if (i == ads.size() - 1) {
                        indicators[i].setBackgroundResource(R.drawable.index_img_circle01);
                    } else {
                        indicators[i].setBackgroundResource(R.drawable.index_img_circle02);
                    }
                }
            } else if (position == ads.size() + 1) {
                for (int i = 0; i < indicators.length; i++) {
                    if (i == 0) {
                        indicators[i].setBackgroundResource(R.drawable.index_img_circle01);
                    } else {
                        indicators[i].setBackgroundResource(R.drawable.index_img_circle02);
                    }
                }
            } else {
                for (int i = 0; i < indicators.length; i++) {
                    if (i == position - 1) {
                        indicators[i].setBackgroundResource(R.drawable.index_img_circle01);
                    } else {
                        indicators[i].setBackgroundResource(R.drawable.index_img_circle02);
                    }
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // When idle or when a drag begins, a copy page is swapped for its real page
                // without animation: with 3 ads, page 0 becomes 3 and page 4 becomes 1, so the
                // user can keep swiping in either direction.
                case ViewPager.SCROLL_STATE_IDLE:
                case ViewPager.SCROLL_STATE_DRAGGING:
                    if (currentPosition == 0) {
                        currentPosition = ads.size();
                        viewPager.setCurrentItem(currentPosition, false);
                    } else if (currentPosition == ads.size() + 1) {
                        currentPosition = 1;
                        viewPager.setCurrentItem(currentPosition, false);
                    } else {
                        viewPager.setCurrentItem(currentPosition);
                    }
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
            }

        }
    }

    public interface ItemClickListener {

        public void onItemClick(int currentPosition);
    }

    /**
     * Static accessors that take the layout as an argument and give outside code access to private
     * fields and to stopAutoScroll.
     */
    public static ViewPager getViewPager(AdvertisementLayout2 layout) {
        return layout.viewPager;
    }

    public static ItemClickListener getOnItemClickListener(AdvertisementLayout2 layout) {
        return layout.listener;
    }

    public static boolean isOpen(AdvertisementLayout2 layout) {
        return layout.open;
    }

    public static void stopAutoScrollFor(AdvertisementLayout2 layout) {
        layout.stopAutoScroll();
    }

    /**
     * Within this class the listener is only stored here and returned by getOnItemClickListener.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
