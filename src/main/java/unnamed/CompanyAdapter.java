/*
 * Binds each Company to a list row. The row shows a logo loaded through Universal Image Loader,
 * the name, a recommend badge, a location line built from region, category and size, an
 * introduction, and the joined names of needed and provided tags. Size names come from a string
 * array resource loaded once in the constructor and indexed by the company's scale value. A tag
 * row is hidden when its tag list is null or empty, even if the company's need or provide flag is
 * set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Company;
import com.gartenix.business.model.Region;
import com.gartenix.business.model.Tag;
import com.gartenix.shakecard.widgets.RoundImageView6;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CompanyAdapter extends BaseListAdapter<Company> {

    /**
     * Indexed by the company's scale; a scale outside 0 to length-1 yields no size text.
     */
    private String[] scaleNames;
    private DisplayImageOptions imageOptions;

    public CompanyAdapter(Context context, List<Company> items, int layoutId) {
        super(context, items, layoutId);

        scaleNames = context.getResources().getStringArray(R.array.company_size_data_array);

        // Same settings as the avatar options in CardAdapter, but with the default business
        // drawable as the placeholder.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_busi)
                .showImageForEmptyUri(R.drawable.default_busi)
                .showImageOnFail(R.drawable.default_busi)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public void bindView(ViewHolder holder, Company item, int position) {
        final RoundImageView6 iv_picture = (RoundImageView6) holder.getView(R.id.iv_picture);
        TextView tv_company_name = (TextView) holder.getView(R.id.tv_company_name);
        final ImageView iv_show_img = (ImageView) holder.getView(R.id.iv_show_img);
        TextView tv_location = (TextView) holder.getView(R.id.tv_location);
        TextView tv_introduce = (TextView) holder.getView(R.id.tv_introduce);
        TextView tv_prodvive = (TextView) holder.getView(R.id.tv_prodvive);
        TextView tv_needs = (TextView) holder.getView(R.id.tv_needs);

        // With no image path the default image is shown.
        if (!TextUtils.isEmpty(item.getImagePath())) {
            ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + item.getImagePath(),  iv_picture, imageOptions);
        } else {
            // Passing a null URI lets the loader show the empty-URI placeholder from imageOptions.
            ImageLoader.getInstance().displayImage(null, iv_picture, imageOptions);
        }
        //设置控件的属性
        tv_company_name.setText(item.getName());

        // A recommend flag of 1 shows the badge; anything else hides it.
        if (item.getIsRecommend() == 1) {
            iv_show_img.setVisibility(View.VISIBLE);
        } else {
            iv_show_img.setVisibility(View.GONE);
        }

        String scaleName = "";
        if (item.getScale() >= 0 && item.getScale() < scaleNames.length) {
            scaleName = scaleNames[item.getScale()];
        }
        // The region used is the second entry of the address's region list, so at least two
        // entries are needed; otherwise region stays null and is left out of the line.
        Region region = null;
        if (item.getAddress() != null && item.getAddress().getRegionInfo() != null && item
                .getAddress().getRegionInfo().size() >= 2) {
            region = item.getAddress().getRegionInfo().get(1);
        }
        // The category carries a trailing separator only when a size name follows it.
        String categoryName = "";
        if (TextUtils.isEmpty(scaleName)) {
            if (!TextUtils.isEmpty(item.getCategoryName())) {
                categoryName = item.getCategoryName();
            }
        } else {
            if (!TextUtils.isEmpty(item.getCategoryName())) {
                categoryName = item.getCategoryName() + " | ";
            }
        }

        // The region gets a trailing separator only when a category or size follows. With region
        // A, category B and size C the line is "A | B | C"; with no size it is "A | B"; with only
        // a region it is "A".
        String str1 = "";
        if (TextUtils.isEmpty(categoryName) && TextUtils.isEmpty(scaleName)) {
            if (region != null) {
                str1 = region.getName();
            }
        } else {
            if (region != null) {
                str1 = region.getName() + " | ";
            }
        }

        tv_location.setText(str1 + categoryName + scaleName);

        // A literal "(null)" string is treated like an empty introduction and cleared.
        if (!TextUtils.isEmpty(item.getHome()) && !"(null)".equals(item.getHome())) {
            tv_introduce.setText(item.getHome());
        } else {
            tv_introduce.setText("");
        }

        // The need flag alone is not enough: with a null or empty tag list, the inner check still
        // hides the view.
        if (item.getIsNeed() == 1 || (item.getNeedsTags() != null && item.getNeedsTags().size() > 0)) {

            // Requires the tag list to be an ArrayList, or the cast throws.
            ArrayList<Tag> needs = (ArrayList<Tag>) item.getNeedsTags();
            if (needs != null && needs.size() > 0) {
                // Names are joined with the separator only between entries, so tags X, Y and Z
                // give "X、Y、Z".
                StringBuffer needsbuff = new StringBuffer();
                for (int i = 0; i < needs.size(); i++) {
                    Tag needss = needs.get(i);
                    needsbuff.append(needss.getName());
                    if (i < needs.size() - 1) {
                        needsbuff.append("、");
                    }
                }
                tv_needs.setText(needsbuff);
                tv_needs.setVisibility(View.VISIBLE);
            } else {
                tv_needs.setVisibility(View.GONE);
            }
        } else {
            tv_needs.setVisibility(View.GONE);
        }

        if (item.getIsProvide() == 1 || (item.getProvideTags() != null && item.getProvideTags().size() > 0)) {

            ArrayList<Tag> provides = (ArrayList<Tag>) item.getProvideTags();
            if (provides != null && provides.size() > 0) {
                StringBuffer providebuff = new StringBuffer();
                for (int i = 0; i < provides.size(); i++) {
                    Tag provide = provides.get(i);
                    providebuff.append(provide.getName());
                    // Provided tags use the same join, but with a space after each separator.
                    if (i < provides.size() - 1)
                        providebuff.append("、 ");
                }
                tv_prodvive.setText(providebuff);
                tv_prodvive.setVisibility(View.VISIBLE);
            } else {
                tv_prodvive.setVisibility(View.GONE);
            }
        } else {
            tv_prodvive.setVisibility(View.GONE);
        }
    }
}
