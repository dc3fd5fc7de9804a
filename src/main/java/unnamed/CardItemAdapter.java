/*
 * Binds one card per row: name, avatar, company, job, a VIP badge and a green relation icon. A
 * missing company or job shows the placeholder 未填写 (not filled in), a missing name shows empty
 * text, and a missing image path shows the default avatar. Only bindView is written here; row
 * reuse and view lookup come through the ViewHolderHelper passed in by BaseListAdapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CardItemAdapter extends BaseListAdapter<Card> {
	private List<Card> cards;
	private DisplayImageOptions imageOptions;

	public CardItemAdapter(Context context, List<Card> cards, int layoutResId) {
		super(context, cards, layoutResId);
		this.cards = cards;
		// Unlike CardAdapter3, no empty-URI image or scale type is set; loading and failure show
		// default_avatar, decoded as RGB_565 and cached in memory and on disk.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public void bindView(ViewHolderHelper viewHolder, Card card, int position) {
		TextView nameView = viewHolder.getView(R.id.name_text_view);
		ImageView vipView = viewHolder.getView(R.id.iv_vip);
		ImageView relationView = viewHolder.getView(R.id.iv_relation);

		RoundImageView3 avatarView = viewHolder.getView(R.id.iv_avatar);
		TextView companyView = viewHolder.getView(R.id.tv_company);
		TextView jobView = viewHolder.getView(R.id.tv_job);
		if (!TextUtils.isEmpty(card.getName())) {
			nameView.setText(getItem(position).getName());
		} else {
			nameView.setText("");
		}
		if (!TextUtils.isEmpty(card.getImagePath())) {
			ImageLoader.getInstance()
					.displayImage("http://api.cardhub.example/uploadfiles/"
							+ card.getImagePath(),
							avatarView, imageOptions);
		} else {
			avatarView.setImageResource(R.drawable.default_avatar);
		}
		if (card.getCompany() != null && !TextUtils.isEmpty(card.getCompany().getName())) {
			companyView.setText(card.getCompany().getName());
		} else {
			companyView.setText("未填写");
		}

		if (!TextUtils.isEmpty(card.getJob())) {
			jobView.setText(card.getJob());
		} else {
			jobView.setText("未填写");
		}
		// vip == 1 shows the badge; a missing user hides it.
		if (card.getUser() != null && card.getUser().getVip() == 1) {//是vip
			vipView.setVisibility(View.VISIBLE);
		} else {
			vipView.setVisibility(View.GONE);
		}
		// Only relationship 1 shows the green icon here, while CardAdapter3 shows a blue icon for
		// 2.
		if (card.getUser() != null && card.getUser().getRelationship() == 1) {
			relationView.setVisibility(View.VISIBLE);
			relationView
			.setImageResource(R.drawable.relation_icon_green_3);
		} else {
			relationView.setVisibility(View.GONE);
		}
	}

}
