/*
 * Shows a swipeable full-screen preview of the photos passed in the launch bundle and lets the
 * user tick or untick the photo at currentIndex. On back or confirm it drops unticked photos and
 * returns the rest as an ImageList under "paths", with code 100 for back and 102 for confirm.
 * MultiPhotoSelectActivity syncs its grid on code 100 and confirms on 102. The pager adapter keeps
 * the list given at creation, while the activity swaps its own list for the filtered copy just
 * before finishing.
 */
package com.gartenix.shakecard.photo.sumbit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.gartenix.app.widgets.MutipleTouchViewPager;
import com.gartenix.shakecard.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import unnamed.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.support.v4.view.PagerAdapter;
import unnamed.PhotoInfo;
import unnamed.ImageList;
import unnamed.PreviewPageListener;
import unnamed.PreviewTapListener;
import unnamed.ImagePreviewLoadListener;

/**
 * 
 * Description: 照片预览Activity
 * 
 */
public class PhotoPreviewActivity extends BaseActivity {

    private List<PhotoInfo>   photos;
    /**
     * Index of the photo the tick button acts on. It starts at 0, and setCurrentIndex is its only
     * setter.
     */
    private int             currentIndex;

    /**
     * Its icon mirrors the selected flag of photos[currentIndex]: the full checker when ticked,
     * the normal one when not.
     */
    private ImageButton     favoriteButton;// 选择照片头的预览按钮

    private static final String IMAGES_KEY = "images";

    MutipleTouchViewPager   viewPager;

    protected ImageLoader   imageLoader    = ImageLoader.getInstance();

    DisplayImageOptions     displayOptions;


    /**
     * @return the favoriteButton
     */
    public ImageButton getFavoriteButton() {
        return favoriteButton;
    }

    /**
     * @return the photos
     */
    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    /**
     * @param currentIndex
     *            the currentIndex to set
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_rc_photo_slide);
        initTitleBar();
        favoriteButton = (ImageButton) findViewById(R.id.btn_preview);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        setTitleText("预览");
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
        // Requires the launch intent to carry an ImageList under IMAGES_KEY inside
        // "INTENT_BUNDLE", and the list must be non-empty because the first page is read below.
        ImageList imgs = (ImageList) bundle.getSerializable(IMAGES_KEY);
        photos = imgs.getImages();
        // Shows a placeholder while loading and another for an empty URI, and downsamples by an
        // integer factor. It uses RGB_565 (2 bytes per pixel instead of 4), caches in memory and
        // on disc, and applies EXIF orientation.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_no_dark)
                .showImageForEmptyUri(R.drawable.pictures_no)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).build();

        viewPager = (MutipleTouchViewPager) findViewById(R.id.albumViewPager);
        viewPager.setAdapter(new PhotoPagerAdapter(photos,this));
        viewPager.setOnPageChangeListener(new PreviewPageListener(this));
        viewPager.setOnTouchListener(this);
        // currentIndex is still 0 at this point, so the pager opens on the first photo.
        viewPager.setCurrentItem(currentIndex);
        if (photos.get(currentIndex).isSelected()) {
            favoriteButton.setImageResource(R.drawable.rc_common_fullchecker);
        } else {
            favoriteButton.setImageResource(R.drawable.rc_common_fullchecker_normal);
        }
    }

    @Override
    public void onClick_Event(View view) {
        super.onClick_Event(view);
        switch (view.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;
        case R.id.btn_preview: {
            // Only the flag and icon change here; unticked photos stay in the list until
            // removeUnselected runs at finish.
            if (photos.get(currentIndex).isSelected()) {
                photos.get(currentIndex).setSelected(false);
                favoriteButton.setImageResource(R.drawable.rc_common_fullchecker_normal);
            } else {
                photos.get(currentIndex).setSelected(true);
                favoriteButton.setImageResource(R.drawable.rc_common_fullchecker);
            }
            break;
        }

        case R.id.btn_confirm: {
            removeUnselected();
            finishWithResult(102);

        }

        }

    }

    /**
     * Does not call super; finishing goes through finishWithResult, so the caller always gets
     * RESULT_OK with code 100.
     */
    @Override
    public void onBackPressed() {
        removeUnselected();
        finishWithResult(100);
    }

    /** 移除没选中的图片 */
    private void removeUnselected() {
        int size = photos.size();
        List<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();
        for (int i = 0; i < size; i++) {
            PhotoInfo p = photos.get(i);
            if (p.isSelected()) {
                selectedPhotos.add(p);
            }
        }
        // The old list stays as the pager adapter holds it (the pager may lay out once more
        // before the page closes); this runs only right before finishing.
        this.photos = selectedPhotos;
    }

    /**
     * Both exits report RESULT_OK; the caller tells them apart only by the "code" extra.
     */
    private void finishWithResult(int code) {
        Intent data = new Intent();
        ImageList images = new ImageList();
        images.setImages(photos);
        data.putExtra("code", photos == null ? 101 : code);
        Bundle bundle = new Bundle();
        bundle.putSerializable("paths", images);
        data.putExtra("INTENT_BUNDLE", bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /** 图片预览的适配器 */
    public class PhotoPagerAdapter extends PagerAdapter {

        /**
         * The list given at construction, which is the activity's original unfiltered list.
         */
        private List<PhotoInfo> photos;
        private LayoutInflater inflater;

        PhotoPagerAdapter(List<PhotoInfo> photos,Context context) {
            this.photos = photos;
            inflater = getLayoutInflater();
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.common_rc_photoview, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            imageView.setOnViewTapListener(new PreviewTapListener(this));

            imageLoader.displayImage("file://" + photos.get(position).getPath(),
            		imageView, displayOptions, new ImagePreviewLoadListener(this, spinner));

            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager stores no adapter state to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

		/**
		 * Lets helpers built with this adapter as their argument reach the enclosing activity.
		 */
		public PhotoPreviewActivity outerActivity() {
			return PhotoPreviewActivity.this;
		}

    }


}
