/*
 * Binds one message per row: content and time always, and sender details from the attached card
 * when there is one. With a card, avatar, company, name, job, badge, VIP and relation views are
 * filled. If that card has no user, the row is shown as a web contact using the message's own name
 * and mobile, with the company line reading 来自网页 (from web page). A message without a card clears
 * the avatar and hides each detail view. The timestamp is parsed as yyyy-MM-dd HH:mm:ss and
 * formatted by DateUtils2.formatTime.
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
import com.gartenix.business.model.Message;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Silences the lint warning for a SimpleDateFormat built without a locale; the format in bindView
 * uses the default locale.
 */
@SuppressLint("SimpleDateFormat")
public class MessageAdapter2 extends BaseListAdapter<Message> {
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar)
			.showImageOnFail(R.drawable.default_avatar)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

	public MessageAdapter2(Context context, List<Message> messages,
			int layoutResId) {
		super(context, messages, layoutResId);
	}

	@Override
	public void bindView(ViewHolderHelper viewHolder, Message message,
			int position) {
		TextView nameView = viewHolder.getView(R.id.name_text_view);
		ImageView vipView = viewHolder.getView(R.id.iv_vip);
		ImageView relationView = viewHolder.getView(R.id.iv_relation);

		RoundImageView3 avatarView = viewHolder.getView(R.id.iv_avatar);
		TextView companyView = viewHolder.getView(R.id.tv_company);
		TextView jobView = viewHolder.getView(R.id.tv_job);
		TextView timeView = viewHolder.getView(R.id.tv_time);
		TextView contentView = viewHolder.getView(R.id.tv_content);
		TextView badgeView = viewHolder.getView(R.id.tv_badge);
		TextView mobileView = viewHolder.getView(R.id.tv_mobile);

		// Time and content are bound for every message; the card-dependent views are filled only
		// when a card exists and are cleared otherwise.
		timeView.setVisibility(View.VISIBLE);
		contentView.setText(message.getContent());
		Card card = message.getCard();

		if (card != null) {
			// The mobile line belongs to web contacts only, so it is hidden here and shown again
			// in the no-user branch.
			mobileView.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(card.getImagePath())) {
				ImageLoader.getInstance()
						.displayImage("http://api.cardhub.example/uploadfiles/"
								+ card.getImagePath(),
								avatarView, imageOptions);
			} else {
				avatarView.setImageResource(R.drawable.default_avatar);
			}
			// A missing company hides the line instead of showing a placeholder.
			if (card.getCompany() != null
					&& !TextUtils.isEmpty(card.getCompany().getName())) {
				companyView.setVisibility(View.VISIBLE);
				companyView.setText(card.getCompany().getName());
			} else {
				companyView.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(card.getName())) {
				nameView.setText(card.getName());
				nameView.setVisibility(View.VISIBLE);
			} else {
				nameView.setVisibility(View.GONE);
			}

			// The badge shows when there is a job and either no company or a company with a name;
			// a company with an empty name hides it.
			if (!TextUtils.isEmpty(card.getJob())
					&& (card.getCompany() == null || !TextUtils.isEmpty(card
							.getCompany().getName()))) {
				badgeView.setVisibility(View.VISIBLE);
			} else {
				badgeView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(card.getJob())) {
				jobView.setVisibility(View.VISIBLE);
				jobView.setText(card.getJob());
			} else {
				jobView.setVisibility(View.GONE);
			}
			if (card.getUser() != null && card.getUser().getVip() == 1) {// 是vip
				vipView.setVisibility(View.VISIBLE);
			} else {
				vipView.setVisibility(View.GONE);
			}
			// Relationship 1 gives the green icon and 2 the blue one; other values hide it.
			if (card.getUser()!=null) {
				if (card.getUser().getRelationship() == 1) {
					relationView.setVisibility(View.VISIBLE);
					relationView
							.setImageResource(R.drawable.relation_icon_green_3);
				} else if (card.getUser().getRelationship() == 2) {
					relationView.setVisibility(View.VISIBLE);
					relationView.setImageResource(R.drawable.relation_icon_blue);
				} else {
					relationView.setVisibility(View.GONE);
				}
			}else {
				relationView.setVisibility(View.GONE);
				badgeView.setVisibility(View.GONE);
				jobView.setVisibility(View.GONE);
				nameView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(message.getName())) {
					nameView.setText(message.getName());
				}else {
					nameView.setText("未填写");
				}
				if (!TextUtils.isEmpty(message.getMobile())) {
					mobileView.setVisibility(View.VISIBLE);
					mobileView.setText(message.getMobile());
				}else {
					mobileView.setVisibility(View.GONE);
				}
				companyView.setVisibility(View.VISIBLE);
				companyView.setText("来自网页");
			}

		} else {
			// Cancels any pending load on this recycled avatar, so an image from an earlier
			// message cannot replace the default.
			ImageLoader.getInstance().cancelDisplayTask(avatarView);
			avatarView.setImageResource(R.drawable.default_avatar);
			nameView.setVisibility(View.GONE);
			companyView.setVisibility(View.GONE);
			jobView.setVisibility(View.GONE);
			badgeView.setVisibility(View.GONE);
			vipView.setVisibility(View.GONE);
			relationView.setVisibility(View.GONE);
			mobileView.setVisibility(View.GONE);
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = null;
		try {
			// If parsing fails the error is printed and formatTime receives null.
			date = format.parse(message.getTimestamp());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		timeView.setText(DateUtils2.formatTime(date));
	}

}
