/*
 * Binds cards into rows of a layout supplied through BaseListAdapter, which provides the holder
 * and calls bindView for each row. Each row shows a formatted timestamp, name, company, job, an
 * avatar, and VIP and relationship icons. This class keeps its own reference to the list, which
 * setCards replaces before redrawing. Callers can register a position-based click callback through
 * setOnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CardListAdapter2 extends BaseListAdapter<Card> {
	private List<Card> cards;
	private DisplayImageOptions imageOptions;
	private Context context;
	private OnPositionClickListener listener;
	public CardListAdapter2(Context context, List<Card> cards, int layoutId) {
		super(context, cards, layoutId);
		this.cards = cards;
		this.context = context;
		// Uses the default header while loading, for an empty URI and on failure. Images are
		// stretched to exact size in RGB_565, cached in memory and on disk, and rotated according
		// to EXIF data.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_header)
				.showImageForEmptyUri(R.drawable.default_header)
				.showImageOnFail(R.drawable.default_header)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Stores the new list reference and asks the list view to redraw.
	 */
	@Override
	public void setCards(List<Card> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}
	
	public void setOnItemClickListener(OnPositionClickListener listener){
		this.listener = listener;
	}
	/**
	 * Callback that receives the position of a tapped row.
	 */
	interface OnPositionClickListener{
		public void onItemClick(int position);
	}
	@Override
	public void bindView(final ViewHolder holder, final Card model, final int position) {
		RoundImageView3 iconView = (RoundImageView3) holder.findView(R.id.iv_avatar);// 头像
		TextView nameView = (TextView) holder.findView(R.id.tv_name);// 用户名称
		ImageView vipView = (ImageView) holder.findView(R.id.iv_vip);// vip图标
		ImageView relationShipView = (ImageView) holder.findView(R.id.iv_relation);// 标识好友名片
		TextView companyView = (TextView) holder.findView(R.id.tv_company);  //公司名称
		TextView jobView = (TextView) holder.findView(R.id.tv_job); // 职位名称
		TextView divider = (TextView) holder.findView(R.id.tv_divider);
		TextView tv_time = (TextView) holder.findView(R.id.tv_time);
		tv_time.setVisibility(View.VISIBLE);
		String time = ImageUtils.formatTime(model.getTimestamp());

		tv_time.setVisibility(View.VISIBLE);
		tv_time.setText(time);
		if (model != null) {
			// With no user, both icons are hidden so a recycled row does not keep them.
			if (model.getUser() != null) {
				//vip图标
				if (model.getUser().getVip() == 1) {
					vipView.setVisibility(View.VISIBLE);
				} else {
					vipView.setVisibility(View.GONE);
				}
				//显示好友信息
				if (model.getUser().getRelationship() == 1) {
					relationShipView.setImageResource(R.drawable.auth_g);
					relationShipView.setVisibility(View.VISIBLE);
				} else if (model.getUser().getRelationship() == 2) {
					relationShipView.setImageResource(R.drawable.auth_f);
					relationShipView.setVisibility(View.VISIBLE);
				} else {
					relationShipView.setVisibility(View.GONE);
				}
			} else {
				vipView.setVisibility(View.GONE);
				relationShipView.setVisibility(View.GONE);
			}
			nameView.setText(model.getName());

			// A company without a name gives null here. TextUtils.isEmpty treats null and ""
			// alike, so the divider shows only when both company and job are non-empty.
			String companyName = "";
			if (model.getCompany() != null) {
				companyName = model.getCompany().getName();
			}
			companyView.setText(companyName);

			if (!TextUtils.isEmpty(companyName)
					&& !TextUtils.isEmpty(model.getJob())) {
				divider.setVisibility(View.VISIBLE);
			} else {
				divider.setVisibility(View.GONE);
			}
			jobView.setText(model.getJob());

			// Uses the same upload-directory prefix as the friend list; an empty path sets the
			// default header without calling the loader.
			if (!TextUtils.isEmpty(model.getImagePath())) {
				ImageLoader.getInstance().displayImage("http://api.appserver.example/uploadfiles/" + model.getImagePath(), iconView, imageOptions);
			} else {
				iconView.setImageResource(R.drawable.default_header);
			}
		}
	}
}
