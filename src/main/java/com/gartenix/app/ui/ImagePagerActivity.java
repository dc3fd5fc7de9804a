/*
 * A full-screen portrait viewer that pages through the image URLs passed in the intent, starting
 * at the given position, with an "index/total" counter and a save button. ImagePagerAdapter
 * inflates a zoomable PhotoView for each page and has the shared ImageLoader fill it, passing a
 * loading listener the page's spinner and index. Page changes, the save button and image loading
 * are handled by separate listener classes, which reach this activity's counter, URLs, current
 * position, bitmap map and save routine through its static accessors. Saving writes a JPEG into
 * LocationCache.imageDir, named after the last path segment of the current URL, then asks the
 * media scanner to index that file.
 */
package com.gartenix.app.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.viewpager.HackyViewPager;

import unnamed.BaseActivity2;
import unnamed.BitmapClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageLoadingListener;
import unnamed.ImagePagerPageListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.LocationCache;
import android.support.v4.view.PagerAdapter;
import unnamed.PhotoViewTapListener;
import unnamed.R;
import unnamed.ToastUtil3;

public class ImagePagerActivity extends BaseActivity2 {

    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_POSITION = "position";
    HackyViewPager viewPager;
    DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    ImageDownloader fallbackLoader;
    private ArrayList<String> imageUrls;
    private int initialPosition;//初始位置
    private int currentPosition;//当前位置
    private TextView counterText;
    private Button saveButton;
    private Map<Integer, Bitmap> bitmapCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        setContentView(R.layout.activity_image_pager);

        // The intent must carry the URL list, since its size is read below without a null check.
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        // Defaults to the first image when no position is given.
        initialPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        currentPosition = initialPosition;
        bitmapCache = new HashMap<Integer, Bitmap>();

        // RGB_565 uses two bytes per pixel, and IN_SAMPLE_INT downsamples by whole-number factors,
        // which keeps large images within memory.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).build();

        counterText = (TextView) findViewById(R.id.tv_order);
        saveButton = (Button) findViewById(R.id.btn_save);
        // The counter is hidden when there is only one image.
        if (imageUrls.size() <= 1) {
            counterText.setVisibility(View.GONE);
        }

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ImagePagerAdapter(imageUrls));
        viewPager.setCurrentItem(initialPosition);
        viewPager.setOnPageChangeListener(new ImagePagerPageListener(this));
        // The counter is 1-based: starting at position 2 of 5 images shows "3/5".
        counterText.setText((initialPosition + 1) + "/" + imageUrls.size());

        saveButton.setOnClickListener(new BitmapClickListener(this));
    }

    public static TextView getCounterText(ImagePagerActivity activity) {
        return activity.counterText;
    }

    public static ArrayList<String> getImageUrls(ImagePagerActivity activity) {
        return activity.imageUrls;
    }

    public static int getCurrentPosition(ImagePagerActivity activity) {
        return activity.currentPosition;
    }

    public static void setCurrentPosition(ImagePagerActivity activity, int currentPosition) {
        activity.currentPosition = currentPosition;
    }

    /** Shown page images by page index; the save button takes the current one from here. */
    public static Map<Integer, Bitmap> getBitmapCache(ImagePagerActivity activity) {
        return activity.bitmapCache;
    }

    public static void saveBitmap(ImagePagerActivity activity, Bitmap bitmap) {
        activity.saveBitmapToFile(bitmap);
    }

    /**
     * 保存Bitmap到本地
     */
    private void saveBitmapToFile(Bitmap bitmap) {
        // A null bitmap is ignored without any message to the user.
        if (bitmap == null) {
            return;
        }
        String dirPath = LocationCache.imageDir;
        String bitmapName = imageUrls.get(currentPosition);
        bitmapName.lastIndexOf("/");
        // The file name keeps the leading slash, so ".../a.jpg" becomes "/a.jpg"; the URL
        // therefore needs at least one slash, or substring is given -1 and throws.
        bitmapName = bitmapName.substring(bitmapName.lastIndexOf("/"), bitmapName.length());
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dirPath, bitmapName);
        // An existing file of the same name is not overwritten, but it is still scanned and
        // reported as saved.
        if (!file.exists()) {
            try {
                file.createNewFile();
                final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                // The inner try/finally closes the stream even when compress or flush fails.
                try {
                    // Always JPEG at quality 80, whatever the source format was.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                // On an I/O failure the partial file is removed and a failure toast is shown, and
                // no scan is requested.
                file.delete();
                ToastUtil3.show(ImagePagerActivity.this, "保存失败");
                return;
            }
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(LocationCache.imageDir + bitmapName))));
        ToastUtil3.show(ImagePagerActivity.this, "保存成功");
    }

    public class ImagePagerAdapter extends PagerAdapter {

        private List<String> imagePaths;
        private LayoutInflater inflater;

        ImagePagerAdapter(List<String> imagePaths) {
            // Holds the activity's own list rather than a copy, so the page count follows that
            // list.
            this.imagePaths = imagePaths;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching so that the page can be inserted at index 0 below, and is
            // later removed by destroyItem.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            imageView.setOnViewTapListener(new PhotoViewTapListener(this));

            // The listener gets this page's spinner and index so that it can update that page when
            // loading finishes.
            imageLoader.displayImage(imagePaths.get(position), imageView, displayOptions, new ImageLoadingListener(this, spinner, position));

            ((ViewPager) view).addView(imageLayout, 0);

            return imageLayout;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the layout view itself, so identity with
            // the view is enough.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so after a restore the pages are rebuilt from the URL
            // list.
            return null;
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * Gives helper classes built with this adapter, such as the tap listener, access to the
         * enclosing activity.
         */
        public ImagePagerActivity outerActivity() {
            return ImagePagerActivity.this;
        }
    }
}
