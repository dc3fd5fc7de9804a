/*
 * Backs a list of cards whose rows show name, company, job, avatar, VIP and relation icons, plus
 * an action button styled by the user's attention value. Each bound row gets an
 * AttentionClickListener2, which either launches other screens or calls toggleFriendRequest. That
 * method posts a switch request through the ApiClient with request id 1. ResponseHandler routes id
 * 1 to handleSwitchResponse, which on status 0 accepts the chat invitation for pendingUserId, sets
 * the activity result and closes the screen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.UserFriendsSwitchRequest;
import com.gartenix.business.packet.UserFriendsSwitchResponse;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.shakecard.widgets.RoundImageView3;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CardAdapter3 extends BaseAdapter {
	private static final int DEFAULT_MODE = 1;
	/**
	 * Values for mode; binding only distinguishes TYPE_MUTUAL and TYPE_BLOCKED, which hide
	 * company, job and divider.
	 */
	public static final int TYPE_CARD = 1;
	public static final int TYPE_INVITE = 2;
	public static final int TYPE_MUTUAL = 3;
	public static final int TYPE_BLOCKED = 4;

	private List<Card> cards;
	private LayoutInflater inflater;
	/**
	 * Package-visible so AttentionClickListener2 can start activities from it.
	 */
	Activity activity;
	/**
	 * Written by AttentionClickListener2 just before toggleFriendRequest and read by
	 * handleSwitchResponse, so it holds the id from the most recent accept tap.
	 */
	long pendingUserId;
	private ResponseHandler responseHandler;
	private ApiClient apiClient;
	/**
	 * The state list is used for active labels (invite, exchange, accept); mutedColor is used for
	 * the waiting and added states.
	 */
	private ColorStateList accentColors;
	private int mutedColor;
	private int mode = DEFAULT_MODE;
	private boolean checked;
	private DisplayImageOptions imageOptions;

	/**
	 * mode selects which details rows show; resources and image options are resolved once here and
	 * shared by all rows.
	 */
	public CardAdapter3(Activity activity, List<Card> cards, int mode) {
		this.cards = cards;
		this.mode = mode;
		this.activity = activity;
		this.responseHandler = new ResponseHandler(this.activity);
		this.apiClient = new ApiClient(this.activity);
		this.apiClient.setUrl("http://api.cardhub.example/v7/api");
		this.mutedColor = activity.getResources().getColor(
				R.color.fg_less_highlight);
		this.accentColors = activity.getResources().getColorStateList(
				R.color.btn_text);
		// Loading, empty URI and failure all show default_avatar; RGB_565 uses two bytes per pixel
		// instead of four, and images are cached in memory and on disk.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		this.inflater = LayoutInflater.from(this.activity);
	}

	/**
	 * Replaces the backing list and redraws; later changes made to the list in place need their
	 * own notifyDataSetChanged.
	 */
	public void setCards(List<Card> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Returns the user's attention value, or 0 when the card has no user.
	 */
	@Override
	public int getItemViewType(int position) {
		return getCard(position).getUser() != null ? getCard(position)
				.getUser().getAttention() : 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CardViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CardViewHolder();
			convertView = this.inflater.inflate(R.layout.card_item_01, null);

			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.attentionButton = (TextView) convertView
					.findViewById(R.id.bt_addfriend);
			viewHolder.companyView = (TextView) convertView
					.findViewById(R.id.tv_card_company);
			viewHolder.jobView = (TextView) convertView.findViewById(R.id.tv_card_job);
			viewHolder.divider = convertView.findViewById(R.id.divider0);
			viewHolder.avatarView = (RoundImageView3) convertView
					.findViewById(R.id.iv_card_avatar);
			viewHolder.vipIcon = (ImageView) convertView
					.findViewById(R.id.iv_card_vip);
			viewHolder.relationIcon = (ImageView) convertView
					.findViewById(R.id.iv_card_relation);
			viewHolder.badgeIcon = (ImageView) convertView
					.findViewById(R.id.iv_badge);
			viewHolder.footer = convertView.findViewById(R.id.card_footer);
			viewHolder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CardViewHolder) convertView.getTag();
		}

		Card card = getCard(position);
		if (getCard(position).getName() != null) {
			viewHolder.nameView.setText(getCard(position).getName());
		} else {
			viewHolder.nameView.setText("");
		}

		// Stays empty when there is no company or its name is empty; the placeholder 未填写 (not
		// filled in) is then shown.
		String company = "";
		if (card.getCompany() != null
				&& !TextUtils.isEmpty(card.getCompany().getName())) {
			company = card.getCompany().getName();
		}
		// these modes show the name only, without company and job
		if (this.mode == TYPE_MUTUAL || this.mode == TYPE_BLOCKED) {
			viewHolder.divider.setVisibility(View.GONE);
			viewHolder.companyView.setVisibility(View.GONE);
			viewHolder.jobView.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
			viewHolder.companyView
					.setText(TextUtils.isEmpty(company) ? "未填写" : company);

			String job = card.getJob();

			viewHolder.jobView.setText(TextUtils.isEmpty(job) ? "未填写"
					: job);
		}

		// The avatar URL is the upload path joined with imagePath; with no path the default image
		// is set directly.
		if (!TextUtils.isEmpty(card.getImagePath())) {
			ImageLoader.getInstance().displayImage(
					"http://api.cardhub.example/uploadfiles/"
							+ card.getImagePath(), viewHolder.avatarView,
					this.imageOptions);
		} else {
			viewHolder.avatarView
					.setImageResource(R.drawable.default_avatar);

		}
		// vip == 1 marks a VIP; any other value or a missing user hides the badge.
		if (card.getUser() != null && card.getUser().getVip() == 1) {
			viewHolder.vipIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.vipIcon.setVisibility(View.GONE);
		}
		// Only relationship 2 shows the blue relation icon; 1, any other value, or no user hide
		// it.
		if (card.getUser() != null && card.getUser().getRelationship() != 1) {
			if (card.getUser().getRelationship() == 2) {
				viewHolder.relationIcon.setVisibility(View.VISIBLE);
				viewHolder.relationIcon
						.setImageResource(R.drawable.relation_icon_blue);
			} else {
				viewHolder.relationIcon.setVisibility(View.GONE);
			}
		} else {
			viewHolder.relationIcon.setVisibility(View.GONE);
		}
		viewHolder.attentionButton.setVisibility(View.VISIBLE);

		if (getCard(position).getUser() != null) {
			// Labels by attention: -1 invite, 0 exchange cards, 1 waiting for acceptance (no
			// background, muted), 2 accept, 3 added (muted, transparent background).
			switch (getCard(position).getUser().getAttention()) {
			case -1:
				viewHolder.attentionButton
						.setBackgroundResource(R.drawable.button_secondary);

				viewHolder.attentionButton.setText("邀请");
				viewHolder.attentionButton.setTextColor(accentColors);
				convertView.setBackgroundColor(Color.WHITE);
				break;

			case 0:
				viewHolder.attentionButton
						.setBackgroundResource(R.drawable.button_secondary);
				viewHolder.attentionButton.setText("换名片");
				viewHolder.attentionButton.setTextColor(accentColors);
				break;
			case 1:
				viewHolder.attentionButton.setBackgroundResource(0);
				viewHolder.attentionButton.setText("等待接受");
				viewHolder.attentionButton.setTextColor(mutedColor);
				break;
			case 2:
				viewHolder.attentionButton
						.setBackgroundResource(R.drawable.button_secondary);
				viewHolder.attentionButton.setText("接受");
				viewHolder.attentionButton.setTextColor(accentColors);
				break;
			case 3:
				viewHolder.attentionButton.setText("已添加");
				viewHolder.attentionButton.setTextColor(mutedColor);

				viewHolder.attentionButton.setBackgroundColor(0);
				break;
			default:
				break;
			}
		}
		// A new listener is made on each bind, so a recycled row's button acts on the position and
		// card it now shows.
		viewHolder.attentionButton
				.setOnClickListener(new AttentionClickListener2(this,
						position, card));
		return convertView;
	}

	@Override
	public int getCount() {
		// Requires cards to be non-null whenever the list asks for its size.
		return this.cards.size();
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	public Card getCard(int position) {
		return this.cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids shift when the list changes.
		return position;
	}

	/**
	 * Builds a UserFriendsSwitchRequest with action ONE, the target id and open = 1, serialises it
	 * to JSON under the key json, and sends it with request id 1, which ResponseHandler maps back
	 * to handleSwitchResponse. Exceptions are printed and dropped, so a failed send changes
	 * nothing on screen.
	 */
	void toggleFriendRequest(long userId) {
		try {

			UserFriendsSwitchRequest request = new UserFriendsSwitchRequest();
			SubmitRequestQuery query = request.getQuery();
			query.setAction(QueryAction.ONE);
			query.setId(userId);
			query.setOpen(1);

			String json = JsonParser.toJson(request);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", json);
			this.apiClient.send(params, this.responseHandler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status 0 is success: the chat invitation from pendingUserId (sent as a string) is accepted,
	 * RESULT_ACCEPTED is set and the screen is left. Any other status shows the server's desc in a
	 * toast. A failure to accept the invitation is only printed and still finishes as success.
	 */
	private void handleSwitchResponse(String responseText) {
		try {
			UserFriendsSwitchResponse response = (UserFriendsSwitchResponse) JsonParser
					.fromJson(responseText, UserFriendsSwitchResponse.class);

			if (response.getQuery().getStatus() == 0) {
				try {
					EMChatManager.getInstance().acceptInvitation(
							pendingUserId + "");
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				activity.setResult(AppConfig.RESULT_ACCEPTED);
				activity.onBackPressed();
			} else {
				ToastUtil.show(activity, response.getQuery().getDesc());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Dispatches replies by the id given to apiClient.send; only id 1 is handled.
	 */
	class ResponseHandler extends ActionResultHandler {
		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(String response, int id) {

			switch (id) {
			case 1:
				handleSwitchResponse(response);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Child views of one row, kept in the row's tag for reuse.
	 */
	final class CardViewHolder {
		TextView nameView;
		TextView attentionButton;
		TextView companyView;
		TextView jobView;
		View divider;
		RoundImageView3 avatarView;
		ImageView vipIcon;
		ImageView relationIcon;
		ImageView badgeIcon;
		View footer;
		ImageView statusIcon;
	}
}
