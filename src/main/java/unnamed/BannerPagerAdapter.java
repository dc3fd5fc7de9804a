/*
 * Supplies banner pages to a ViewPager from a list of Ad entries, given directly or built from
 * image paths. Each page inflates banner_item, loads its image through Universal Image Loader with
 * one placeholder drawable for loading, empty and failed URIs, shows the ad name or hides the
 * label, and gets a BannerItemClickListener that reports clicks through clickHandler. Pages are
 * added at index 0 of the pager and removed on destroy, and saveState returns null, so no page
 * state survives a restore.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.app.ui.Ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import android.support.v4.view.PagerAdapter;

@SuppressLint({"UseSparseArrays"})
public class BannerPagerAdapter extends PagerAdapter
{
  public static final String KEY_IMAGE = "img";
  public static final String KEY_URL = "url";
  public static final String KEY_NAME = "name";
  public static final int DEFAULT_TYPE = 1;
  // The page view most recently built by instantiateItem.
  private View currentView;
  // Page views keyed by position, written each time a page is instantiated.
  private Map<Integer, View> viewCache = new HashMap<Integer, View>();

  private Context context;
  private DisplayImageOptions displayOptions;
  private List<Ad> ads;
  // Package-private so BannerItemClickListener can post click messages through it.
  Handler clickHandler;

  // Keeps a reference to the given list rather than a copy.
  public BannerPagerAdapter(Context paramContext, ArrayList<Ad> paramList, Handler paramHandler)
  {
	  this.context = paramContext;
	  this.clickHandler = paramHandler;
	  this.ads = paramList;
	  // Images are cached in memory and on disk, and EXIF orientation is taken into account.
	  this.displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(ResourceIds.Drawable.img_nopic_big).showImageForEmptyUri(ResourceIds.Drawable.img_nopic_big).showImageOnFail(ResourceIds.Drawable.img_nopic_big)
        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
  }

  // Each path becomes an Ad with only its image path set; no name is assigned here.
  public BannerPagerAdapter(Context paramContext, List<String> paramList, Handler paramHandler)
  {
	this.context = paramContext;
    this.clickHandler = paramHandler;
    this.ads = new ArrayList<Ad>();
    for (int i = 0; i < paramList.size(); i++)
    {
      Ad localAd = new Ad();
      localAd.setImagePath((String)paramList.get(i));
      this.ads.add(localAd);
    }
    this.displayOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(ResourceIds.Drawable.img_nopic_big).showImageForEmptyUri(ResourceIds.Drawable.img_nopic_big).showImageOnFail(ResourceIds.Drawable.img_nopic_big)
        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
  }

  // removes the page view from the pager
  @Override
  public void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    // The object is the view returned by instantiateItem, so it can be removed directly.
    ViewPager localViewPager = (ViewPager)paramView;
    View localView = (View)paramObject;
    localViewPager.removeView(localView);
  }

  // finish update
  @Override
  public void finishUpdate(View arg1)
  {
  }

  // page count
  @Override
  public int getCount()
  {
    return this.ads.size();
  }

  // creates the page view for a position
  @Override
  public Object instantiateItem(View paramView, int paramInt)
  {
    // When no view is found, a new banner_item is inflated and an ItemHolder stored as its tag;
    // otherwise the holder is read back from the tag.
    this.currentView = ((View)this.viewCache.get(paramView));
    ItemHolder localItemHolder;
    if (this.currentView == null)
    {
      this.currentView = LayoutInflater.from(this.context).inflate(ResourceIds.Layout.banner_item, null);
      localItemHolder = new ItemHolder(this.currentView);
      this.currentView.setTag(localItemHolder);
    }
    else
    {
      localItemHolder = (ItemHolder)this.currentView.getTag();
    }
    String str1 = ((Ad)this.ads.get(paramInt)).getImagePath();
    String str2 = ((Ad)this.ads.get(paramInt)).getName();
    // An empty path skips loading and paints the image view grey instead.
    if (!TextUtils.isEmpty(str1))
    	ImageLoader.getInstance().displayImage(str1, localItemHolder.getImageView(), this.displayOptions);
    else {
		localItemHolder.getImageView().setBackgroundColor(this.context.getResources().getColor(ResourceIds.Color.gray_gray));
	} 
    // An empty name hides the label with GONE, so it takes no space.
    if (!TextUtils.isEmpty(str2))
    	localItemHolder.getNameView().setText(str2);
    else {
		localItemHolder.getNameView().setVisibility(View.GONE);
	} 
    // Each page gets its own listener that carries the position it was built for.
    this.currentView.setOnClickListener(new BannerItemClickListener(this, paramInt));

    // The view is cached under its position, added first in the pager and returned as the page
    // key, which isViewFromObject compares by identity.
    this.viewCache.put(paramInt, this.currentView);
    ((ViewPager)paramView).addView(this.currentView, 0);
    return this.currentView;
  }

  // is view from object
  @Override
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  // restore state
  @Override
  public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  // save state
  @Override
  public Parcelable saveState()
  {
    return null;
  }

  // start update
  @Override
  public void startUpdate(View paramView)
  {
  }

  // Looks up the image and name views on first access and keeps them, so each lookup runs once per
  // page view.
  class ItemHolder
  {
    private View root;
    private TextView nameView;
    private ImageView imageView;

    private ItemHolder(View root)
    {
      this.root = root;
    }

    ImageView getImageView() {
      if (this.imageView == null)
        this.imageView = ((ImageView)this.root.findViewById(ResourceIds.Id.banner));
      return this.imageView;
    }

    TextView getNameView()
    {
      if (this.nameView == null)
        this.nameView = ((TextView)this.root.findViewById(ResourceIds.Id.tv_ad_name));
      return this.nameView;
    }
  }
}
