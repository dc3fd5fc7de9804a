/*
 * Binds one Card to a grid cell: name, avatar image, company and job lines, VIP and relationship
 * badges, and a formatted update time. convert sets every view's text or visibility on each call,
 * so no value from a previously bound card survives when a cell's views are reused. Avatars load
 * through the shared ImageLoader with the options below, or fall back to the placeholder drawable.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

@SuppressLint("SimpleDateFormat")
public class CardGridAdapter extends BaseListAdapter<Card> {
	
	/**
	 * Shared loading options. The placeholder icon stands in while loading, for an empty URI and
	 * on failure. RGB_565 uses two bytes per pixel instead of four, and results are cached both in
	 * memory and on disk.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.user_icon_temp)
	.showImageForEmptyUri(R.drawable.user_icon_temp)
	.showImageOnFail(R.drawable.user_icon_temp)
	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	.bitmapConfig(Bitmap.Config.RGB_565) 
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.build();

	public CardGridAdapter(Context context, List<Card> list, int itemLayoutId) {
		super(context, list, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, Card card, int position) {
		TextView textView_name = holder.getView(R.id.textView_name);
		ImageView imageView_vip = holder.getView(R.id.imageView_vip);
		ImageView imageView_relationship = holder.getView(R.id.imageView_relation);
		RoundImageView3 imageView_image_path = holder.getView(R.id.imageView_image_path);
		TextView textView_company_name = holder.getView(R.id.textView_company_name);
		TextView textView_job = holder.getView(R.id.textView_job);
		TextView textView_timestamp = holder.getView(R.id.textView_timestamp);
		TextView textView_company = holder.getView(R.id.textView_company);
		// Both are reset to visible first, and the company/job branches below may hide
		// textView_company again.
		textView_company.setVisibility(View.VISIBLE);
		textView_timestamp.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(card.getName())) {
			textView_name.setText(getItem(position).getName());
		} else {
			textView_name.setText("");
		}
		// Without an image path the placeholder is set explicitly, so a reused cell does not keep
		// the previous card's avatar.
		if (!TextUtils.isEmpty(card.getImagePath())) {
			ImageLoader.getInstance().displayImage(
					"http://api.cardhost.example/uploadfiles/" + card.getImagePath(),
					imageView_image_path, imageOptions);
		} else {
			imageView_image_path.setImageResource(R.drawable.user_icon_temp);
		}

		// Stays empty when the card has no company or the company has no name, and the checks
		// below treat both cases the same.
		String card_company_name = "";
		if (card.getCompany() != null && !TextUtils.isEmpty(card.getCompany().getName())) {
			card_company_name = card.getCompany().getName();
		}
		String card_job_title = card.getJob();
		// The four branches cover every combination of empty and non-empty company and job, and
		// textView_company is shown only when both are present. For example, a company with an
		// empty job shows just the company name and hides the job line.
		if (!TextUtils.isEmpty(card_company_name)
				&& !TextUtils.isEmpty(card_job_title)) {//有公司名称和职位
			textView_company.setVisibility(View.VISIBLE);
			textView_company_name.setVisibility(View.VISIBLE);
			textView_job.setVisibility(View.VISIBLE);
			textView_company_name.setText(card_company_name);
			textView_job.setText(card_job_title);
		} else if (TextUtils.isEmpty(card_company_name)
				&& TextUtils.isEmpty(card_job_title)) {//无公司名称和职位
			textView_company.setVisibility(View.GONE);
			textView_company_name.setVisibility(View.VISIBLE);
			textView_company_name.setText("暂无公司职位");
			textView_job.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(card_company_name)
				&& !TextUtils.isEmpty(card_job_title)) {//如果无公司
			textView_company.setVisibility(View.GONE);
			textView_company_name.setVisibility(View.GONE);
			textView_job.setVisibility(View.VISIBLE);
			textView_job.setText(card_job_title);
		} else if (!TextUtils.isEmpty(card_company_name)
				&& TextUtils.isEmpty(card_job_title)) {//如果无职位
			textView_company.setVisibility(View.GONE);
			textView_company_name.setVisibility(View.VISIBLE);
			textView_job.setVisibility(View.GONE);
			textView_company_name.setText(card_company_name);
		}
		// The badge appears only when the card has a user whose VIP value is exactly 1; a missing
		// user hides it.
		if (card.getUser() != null && card.getUser().getVip() == 1) {
			imageView_vip.setVisibility(View.VISIBLE);
		} else {
			imageView_vip.setVisibility(View.GONE);
		}
		// Relationship values 1 and 2 each pick their own icon; any other value, or no user, hides
		// the view.
		if (card.getUser() != null && card.getUser().getRelationship() == 1) {
			imageView_relationship.setVisibility(View.VISIBLE);
			imageView_relationship.setImageResource(R.drawable.icon_cojo);
		} else if (card.getUser() != null && card.getUser().getRelationship() == 2) {
			imageView_relationship.setVisibility(View.VISIBLE);
			imageView_relationship.setImageResource(R.drawable.icon_imp);
		} else {
			imageView_relationship.setVisibility(View.GONE);
		}
		// If the update time is null or does not match this pattern, d stays null and is still
		// passed to formatDate, so that method decides what the cell shows.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			if (card.getTimestampUpdate() != null)
				d = sf.parse(card.getTimestampUpdate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		textView_timestamp.setText(DateUtils2.formatDate(d));
	}

}
