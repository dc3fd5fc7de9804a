/*
 * Binds timeline message rows. The message's card fills the author's name, badges, company and job
 * line, and avatar; the message fills the time, content, like, comment and share counts, and an
 * image grid. Taps are handled by small listener objects created on each bind. Each captures the
 * message and row position and forwards to the adapter's ItemClickListener or ActionListener at
 * click time. Image URLs are built from the upload base URL and passed both to the grid adapter
 * and to ImageClickListener, so the pager gets the same list in the same order.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.app.widgets.NoScrollGridView;
import com.gartenix.business.model.Card;
import com.gartenix.business.model.Message;
import com.gartenix.emojiicon.emoji.widget.EmojiconTextView;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 消息适配器
 */
@SuppressLint("SimpleDateFormat")
public class MessageAdapter extends BaseListAdapter<Message> {
	private Context context;
	/**
	 * Package-visible, like actionListener, so the per-row click listeners can read it when
	 * clicked; both may be null.
	 */
	ItemClickListener itemClickListener;
	ActionListener actionListener;

	private DisplayImageOptions imageOptions;

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@SuppressLint("UseSparseArrays")
	public MessageAdapter(Context context, List<Message> list, int layoutId) {
		super(context, list, layoutId);
		this.context = context;
		// Loading, empty-URI and failed loads all show the default head image.
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_user_head).showImageForEmptyUri(R.drawable.icon_user_head)
				.showImageOnFail(R.drawable.icon_user_head).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	@Override
	@SuppressLint("InflateParams")
	public void bindView(ViewHolder holder, final Message message, final int position) {

		RoundImageView3 iv_contact = (RoundImageView3) holder.getView(R.id.iv_contact);
		TextView tv_name = (TextView) holder.getView(R.id.tv_name);

		ImageView iv_as_vip = (ImageView) holder.getView(R.id.iv_as_vip);
		ImageView iv_as_friend = (ImageView) holder.getView(R.id.iv_as_friend);

		TextView tv_company = (TextView) holder.getView(R.id.tv_company);
		TextView tv_job = (TextView) holder.getView(R.id.tv_job);
		TextView tv_line = (TextView) holder.getView(R.id.tv_line);
		TextView tv_time = (TextView) holder.getView(R.id.tv_time);

		RelativeLayout rl_item = (RelativeLayout) holder.getView(R.id.rl_item);

		LinearLayout ll_share = (LinearLayout) holder.getView(R.id.ll_share);
		LinearLayout ll_comment = (LinearLayout) holder.getView(R.id.ll_comment);
		LinearLayout ll_praise = (LinearLayout) holder.getView(R.id.ll_praise);

		TextView tv_comment_count = (TextView) holder.getView(R.id.tv_comment_count);
		TextView tv_forward_count = (TextView) holder.getView(R.id.tv_forward_count);
		TextView tv_praise_count = (TextView) holder.getView(R.id.tv_praise_count);
		ImageView iv_praise = (ImageView) holder.getView(R.id.iv_praise);

		NoScrollGridView gv_image = (NoScrollGridView) holder.getView(R.id.gv_image);
		RelativeLayout mImageView = (RelativeLayout) holder.getView(R.id.mImageView);
		EmojiconTextView tv_content = (EmojiconTextView) holder.getView(R.id.tv_content);

		Card card = message.getCard();
		if (card != null) {

			// The VIP and relationship badges are hidden when the card carries no user.
			if (card.getUser() != null) {

				if (card.getUser().getVip() == 1) {
					iv_as_vip.setVisibility(View.VISIBLE);
				} else {
					iv_as_vip.setVisibility(View.GONE);
				}

				if (card.getUser().getRelationship() == 1) {
					iv_as_friend.setVisibility(View.VISIBLE);
					iv_as_friend.setImageResource(R.drawable.icon_as_friend);
				} else if (card.getUser().getRelationship() == 2) {
					iv_as_friend.setVisibility(View.VISIBLE);
					iv_as_friend.setImageResource(R.drawable.icon_my_friend);
				} else {
					iv_as_friend.setVisibility(View.GONE);
				}
			} else {
				iv_as_vip.setVisibility(View.GONE);
				iv_as_friend.setVisibility(View.GONE);
			}

			tv_name.setText(card.getName());

			// A null company, a null company name or a null job all count as empty in the four
			// cases below.
			String company = "";
			String job = "";
			if (card.getCompany() != null) {
				if (!TextUtils.isEmpty(card.getCompany().getName()))
					company = card.getCompany().getName();
			}
			job = card.getJob();

			// With both present, company, separator and job all show. With neither, the company
			// view shows the placeholder '暂无公司职位'. With only one, just that view shows; for
			// example, company 'X' with a null job shows only 'X' in tv_company.
			if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
				tv_line.setVisibility(View.VISIBLE);
				tv_company.setVisibility(View.VISIBLE);
				tv_job.setVisibility(View.VISIBLE);
				tv_company.setText(company);
				tv_job.setText(job);
			} else

			if (TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
				tv_line.setVisibility(View.GONE);
				tv_company.setVisibility(View.VISIBLE);
				tv_company.setText("暂无公司职位");
				tv_job.setVisibility(View.GONE);
			} else

			if (TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
				tv_line.setVisibility(View.GONE);
				tv_company.setVisibility(View.GONE);
				tv_job.setVisibility(View.VISIBLE);
				tv_job.setText(job);

			} else if (!TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
				tv_line.setVisibility(View.GONE);
				tv_company.setVisibility(View.VISIBLE);
				tv_job.setVisibility(View.GONE);
				tv_company.setText(company);
			}
			if (!TextUtils.isEmpty(card.getImagePath())) {
				ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + card.getImagePath(), iv_contact, imageOptions);
			} else {
				iv_contact.setImageResource(R.drawable.icon_user_head);
			}

			String timeLabel = ImageUtils.formatTime(message.getTimestamp());
			tv_time.setVisibility(View.VISIBLE);
			tv_time.setText(timeLabel);

			// A positive count shows the number, and zero or less shows the action label; for
			// example, 5 likes give '5' and 0 gives '点赞'. The comment and share counts below
			// follow the same rule.
			if (message.getStatPraise() > 0) {
				tv_praise_count.setText(message.getStatPraise() + "");
			} else {
				tv_praise_count.setText("点赞");
			}

			// An isPraise of 1 switches both the count color here and the icon further down to the
			// liked state.
			if (message.getIsPraise() == 1) {
				tv_praise_count.setTextColor(context.getResources().getColor(R.color.text_dark));
			} else {
				tv_praise_count.setTextColor(context.getResources().getColor(R.color.neutral_color));
			}

			if (message.getStatComment() > 0) {
				tv_comment_count.setText(message.getStatComment() + "");
			} else {
				tv_comment_count.setText("评论");
			}

			if (message.getStatShare() > 0) {
				tv_forward_count.setText(message.getStatShare() + "");
			} else {
				tv_forward_count.setText("分享");
			}

			tv_content.setText(message.getContent());

			if (message.getIsPraise() == 1) {
				iv_praise.setImageResource(R.drawable.icon_timeline_liked);
			} else {
				iv_praise.setImageResource(R.drawable.icon_timeline_like);
			}

			// Fresh listeners on each bind capture the current message and position, so a recycled
			// row never reports an earlier binding.
			rl_item.setOnClickListener(new MessageItemClickListener(this, position, message));
			ll_praise.setOnClickListener(new PraiseClickListener(this, message, position));
			// The listeners' comment() shares and their share() opens the comments (ContactCircle and
			// MessageActionListener alike), so the comment count's row takes ShareClickListener.
			ll_comment.setOnClickListener(new ShareClickListener(this, message, position));
			ll_share.setOnClickListener(new CommentActionClickListener(this, message, position));

			if (message.getImages() != null && message.getImages().size() > 0) {
				gv_image.setVisibility(View.VISIBLE);
				// One image uses one column, two or four use two columns (four fill a 2 by 2
				// block), and any other count uses three.
				if (message.getImages().size() == 1) {
					gv_image.setNumColumns(1);
				} else if (message.getImages().size() == 4 || message.getImages().size() == 2) {
					gv_image.setNumColumns(2);
				} else {
					gv_image.setNumColumns(3);
				}
				gv_image.setVisibility(View.VISIBLE);
				mImageView.setVisibility(View.GONE);
				// The grid adapter and the click listener get the same list, so a tapped grid
				// position is also the index into the pager's image list.
				final ArrayList<String> mList = new ArrayList<String>();
				for (int i = 0; i < message.getImages().size(); i++) {
					// A non-empty filename is appended to the path; otherwise the path alone
					// follows the base URL.
					if (!TextUtils.isEmpty(message.getImages().get(i).getFilename())) {
						mList.add("http://api.cardapp.example/uploadfiles/" + message.getImages().get(i).getPath() + message.getImages().get(i).getFilename());
					} else {
						mList.add("http://api.cardapp.example/uploadfiles/" + message.getImages().get(i).getPath());
					}
				}

				gv_image.setAdapter(new ImageGridAdapter(context, mList));
				gv_image.setOnItemClickListener(new ImageClickListener(this, mList));
			} else {
				gv_image.setVisibility(View.GONE);
				mImageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reports a tap on the whole row together with its position and message.
	 */
	public interface ItemClickListener {
		void onItemClick(View view, int position, Message message);
	}

	/**
	 * Row actions, each receiving the message id as timelineId and the row position. praise,
	 * comment and share are invoked from this adapter's row listeners; delete is not called within
	 * this adapter.
	 */
	public interface ActionListener {

		void praise(long timelineId, int position);

		void comment(long timelineId, int position, Message message);

		void share(long timelineId, int position, Message message);

		void delete(long timelineId, int position);
	}

	public ItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}



}
