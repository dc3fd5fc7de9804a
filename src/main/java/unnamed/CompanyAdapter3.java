/*
 * Binds Company items into list rows: a name, a recommend marker, a one-line description, a home
 * text and a logo loaded in the background. The description joins the region name with a size
 * label and a category. The size labels come from a string array resource read once in the
 * constructor and indexed by the company's scale value.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Company;
import com.gartenix.business.model.Region;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CompanyAdapter3 extends BaseListAdapter<Company> {
	private DisplayImageOptions options;
	private String[] scaleNames;
	public CompanyAdapter3(Context context, List<Company> items, int layoutId) {
		super(context, items, layoutId);
		scaleNames = context.getResources().getStringArray(R.array.company_scale);
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.user_headimg_default)
			.showImageForEmptyUri(R.drawable.user_headimg_default)
			.showImageOnFail(R.drawable.user_headimg_default)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
	}
	
	@Override
	public void bindView(ViewHolder holder, Company item, int index) {
		ImageView ivHeadImg = (ImageView) holder.getView(R.id.user_headimg);
		ImageView recommendImg = (ImageView) holder.getView(R.id.recommend_img);
		TextView tvName = (TextView) holder.getView(R.id.name);
		TextView tvDescription = (TextView) holder.getView(R.id.description);
		TextView tvHome = (TextView) holder.getView(R.id.home);
		Log.i("test", "getIsRecommend:  "+item.getIsRecommend());
		Log.i("test", "Home:  "+item.getHome());
		// Only isRecommend equal to 1 shows the marker; the explicit GONE matters because rows are
		// recycled.
		if(item.getIsRecommend() == 1){
			Log.i("test", "1== "+item.getIsRecommend());
			recommendImg.setVisibility(View.VISIBLE);
		}else{
			recommendImg.setVisibility(View.GONE);
		}
		tvName.setText(item.getName());
		
		String scaleName = "";
		
		// Index 0, and any index at or past the array length, gives an empty label, so slot 0 of
		// the array is never shown; example: scale 2 with a five-entry array gives scaleNames[2].
		if(item.getScale() > 0 && item.getScale() < scaleNames.length) {
			scaleName = scaleNames[item.getScale()];
		} else if (item.getScale() == 0) {
			scaleName = "";
		}
		Region region = null;
		
		// The region is the second entry of the address's region list, and is used only when that
		// list has at least two entries.
		if(item.getAddress() != null && item.getAddress().getRegionInfo() != null && item.getAddress().getRegionInfo().size() >= 2) {
			region = item.getAddress().getRegionInfo().get(1);
		}
		
		String category = "";
		String regionName  = "";
		
		if(TextUtils.isEmpty(item.getCategoryName())) {
			category = "";
		} else {
			category = item.getCategoryName();
		}
		
		if(region != null) {
			regionName = region.getName();
		} else {
			regionName = "";
		}
		
		// The region name always comes first, joined by " | " to whichever of size and category
		// are present; example: region R, no size and category C gives "R | C".
		if(TextUtils.isEmpty(scaleName) && TextUtils.isEmpty(category)) {
			tvDescription.setText(regionName);
		} else if (!TextUtils.isEmpty(scaleName) && TextUtils.isEmpty(category)) {
			tvDescription.setText(regionName +" | " +scaleName);
		} else if (TextUtils.isEmpty(scaleName) && !TextUtils.isEmpty(category)) {
			tvDescription.setText(regionName +" | " +category);
		} else {
			tvDescription.setText(regionName +" | " +scaleName +" | " +category);
		} 
		// The literal text "(null)" is treated like an empty home value.
		if(TextUtils.isEmpty(item.getHome())||item.getHome().equals("(null)")){
			tvHome.setText("");
		}else{
		tvHome.setText(item.getHome());
		}
		
		ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + item.getImagePath(), ivHeadImg, options);
	}
	 
}
