/*
 * Binds a list of cards into rows that show name, company and job, an avatar, VIP and friend
 * icons, and an action button whose label and style follow the user's attention value. Each bind
 * attaches a new CardActionClickListener2 holding the row's position and card. That listener reads
 * the activity and friendId fields here and calls sendFriendRequest. The request goes out through
 * one shared ApiClient with FriendSwitchHandler as callback. On method code 1,
 * handleSwitchResponse parses the reply and either accepts the chat invitation and closes the
 * activity, or shows the server's description.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView3;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CardFriendAdapter extends BaseAdapter {
	/**
	 * Mode 1 is the default; getView treats only mode 2 differently, by hiding the action button.
	 */
	public static final int TYPE_ACCEPT = 1; 
	private static final int DEFAULT_TYPE = TYPE_ACCEPT;
	private LayoutInflater inflater;
	private int highlightColor;
	Activity activity;
	/**
	 * Written by the click listener just before sendFriendRequest and read when the reply arrives,
	 * so only the most recent pending id is kept.
	 */
	long friendId;
	// 数据源
	private List<Card> cards;
	private int mode = TYPE_ACCEPT;
	private DisplayImageOptions imageOptions;
	private ApiClient apiClient;
	private FriendSwitchHandler handler;
	private ColorStateList buttonTextColors;
	/**
	 * Creates the response handler and the API client once per adapter, so every row shares one
	 * client and one callback. The image options show the default header while loading, for an
	 * empty URI and on failure, and cache in memory and on disk.
	 */
	public CardFriendAdapter(Activity activity, List<Card> cards, int mode) {
		this.cards = cards;
		this.mode = mode;
		this.activity = activity;
		handler = new FriendSwitchHandler(activity);
		apiClient = new ApiClient(activity);
		apiClient.setUrl("http://api.appserver.example/v7/api");
		Resources res = activity.getResources();
		highlightColor = res.getColor(R.color.bgHighLight);
		buttonTextColors = res.getColorStateList(R.color.buttonTextColors);
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_header).showImageForEmptyUri(R.drawable.default_header).showImageOnFail(R.drawable.default_header)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		this.inflater = LayoutInflater.from(activity);

	}

	/**
	 * Keeps the caller's list by reference, so later edits to that list show up on the next
	 * redraw.
	 */
	public void setCards(List<Card> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Uses the user's attention value as the view type, or 0 when the card has no user.
		return getCard(position).getUser() != null ? getCard(position).getUser().getAttention() : 0;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the views and state of the row they last showed, so each field below
		// is set or reset on every bind rather than only when a value is present.
		CardViewHolder holder = null;
		if (convertView == null) {
			holder = new CardViewHolder();
			convertView = inflater.inflate(R.layout.card_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_card_name);
			holder.actionButton = (TextView) convertView.findViewById(R.id.tv_action);
			holder.companyView = (TextView) convertView.findViewById(R.id.tv_card_company);
			holder.jobView = (TextView) convertView.findViewById(R.id.tv_card_job);
			holder.divider = convertView.findViewById(R.id.card_divider);
			holder.avatarView = (RoundImageView3) convertView.findViewById(R.id.iv_card_avatar);// 头像
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_card_vip);
			holder.badgeIcon = (ImageView) convertView.findViewById(R.id.iv_badge);
			holder.relationIcon = (ImageView) convertView.findViewById(R.id.iv_card_relation);// 标识好友名片
			holder.footerDivider = convertView.findViewById(R.id.v_footer_divider);
			holder.extraIcon = (ImageView) convertView.findViewById(R.id.iv_extra);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		Card model = getCard(position);
		// A null name clears the row's previous text.
		if (getCard(position).getName() != null) {
			holder.nameView.setText(getCard(position).getName());
		} else {
			holder.nameView.setText("");
		}

		// companyName stays empty when there is no company or its name is empty, so the four
		// branches below only need to test one string.
		String companyName = "";
		if (model.getCompany() != null &&  !TextUtils.isEmpty(model.getCompany().getName())) {
			companyName = model.getCompany().getName();
		}

		String job = model.getJob();
		// There are four cases: both present shows the divider and both fields; neither shows a
		// placeholder in the company view; only a job hides the company view; only a company hides
		// the job view. For example, company "A" with an empty job takes the last branch.
		if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(job)) {
			holder.divider.setVisibility(View.VISIBLE);
			holder.companyView.setVisibility(View.VISIBLE);
			holder.jobView.setVisibility(View.VISIBLE);
			holder.companyView.setText(companyName);
			holder.jobView.setText(job);
		}

		else if (TextUtils.isEmpty(companyName) && TextUtils.isEmpty(job)) {
			holder.divider.setVisibility(View.GONE);
			holder.companyView.setVisibility(View.VISIBLE);
			holder.companyView.setText("暂无公司职位");
			holder.jobView.setVisibility(View.GONE);
		}

		else if (TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(job)) {
			holder.divider.setVisibility(View.GONE);
			holder.companyView.setVisibility(View.GONE);
			holder.jobView.setVisibility(View.VISIBLE);
			holder.jobView.setText(job);
		}

		else if (!TextUtils.isEmpty(companyName) && TextUtils.isEmpty(job)) {
			holder.divider.setVisibility(View.GONE);
			holder.companyView.setVisibility(View.VISIBLE);
			holder.jobView.setVisibility(View.GONE);
			holder.companyView.setText(companyName);
		}

		// Image paths are relative and get the server's upload directory as a prefix. An empty
		// path sets the default header directly instead of going through the loader.
		if (!TextUtils.isEmpty(model.getImagePath())) {
			ImageLoader.getInstance().displayImage("http://api.appserver.example/uploadfiles/" + model.getImagePath(), holder.avatarView, imageOptions);
		} else {
			holder.avatarView.setImageResource(R.drawable.default_header);
		}
		if (model.getUser() != null && model.getUser().getVip() == 1) {
			holder.vipIcon.setVisibility(View.VISIBLE);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}

		// A missing user and relationship 1 both hide the relation icon.
		if (model.getUser() != null && model.getUser().getRelationship() != 1) {
			// Value 2 shows the friend badge; any other value hides the icon.
			if (model.getUser().getRelationship() == 2) {// 好友
				holder.relationIcon.setVisibility(View.VISIBLE);
				holder.relationIcon.setImageResource(R.drawable.auth_f);
			} else {
				holder.relationIcon.setVisibility(View.GONE);
			}
		} else {
			holder.relationIcon.setVisibility(View.GONE);
		}
		// Mode 2 only hides the button; the click listener is still attached below.
		if (mode == 2) {
			holder.actionButton.setVisibility(View.GONE);
		} else {
			holder.actionButton.setVisibility(View.VISIBLE);
		}
		// Attention values map to -1 invite, 0 exchange cards, 1 waiting (no background, highlight
		// text), 2 accept and 3 added. Other values and a missing user leave the button styled as
		// the recycled row had it.
		if (getCard(position).getUser() != null) {
			switch (getCard(position).getUser().getAttention()) {
			case -1: // 邀请
				holder.actionButton.setBackgroundResource(R.drawable.card_add_friend);
				holder.actionButton.setText("邀请");
				holder.actionButton.setTextColor(buttonTextColors);
				// Only the invite case sets the row background to white.
				convertView.setBackgroundColor(Color.WHITE);
				break;

			case 0:// 换名片
				holder.actionButton.setBackgroundResource(R.drawable.card_add_friend);
				holder.actionButton.setText("换名片");
				holder.actionButton.setTextColor(buttonTextColors);
				break;

			case 1:// 等待对方接受
				holder.actionButton.setBackgroundResource(0);
				holder.actionButton.setText("等待接受");
				holder.actionButton.setTextColor(highlightColor);
				break;
			case 2: // 同意加为好友
				holder.actionButton.setBackgroundResource(R.drawable.card_add_friend);
				holder.actionButton.setText("接受");
				holder.actionButton.setTextColor(buttonTextColors);
				break;
			case 3: // 已添加
				holder.actionButton.setText("已添加");
				holder.actionButton.setTextColor(highlightColor);
				holder.actionButton.setBackgroundColor(0);
				break;
			default:
				break;
			}
		}
		// A new listener per bind captures this position and card, so a recycled row acts on the
		// card it currently shows.
		holder.actionButton.setOnClickListener(new CardActionClickListener2(CardFriendAdapter.this, position, model));
		return convertView;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is the row count.
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	public Card getCard(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	final class CardViewHolder {
		ImageView extraIcon;
		TextView nameView;
		TextView companyView;
		TextView jobView;
		View divider;
		View footerDivider;
		RoundImageView3 avatarView;
		TextView actionButton;
		ImageView vipIcon;
		ImageView badgeIcon;
		ImageView relationIcon;
	}

	/**
	 * Receives API results. Only method code 1, the code sendFriendRequest passes, is handled;
	 * other codes are ignored.
	 */
	class FriendSwitchHandler extends ShakeApiController {
		public FriendSwitchHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(String result, int method) {
			switch (method) {
			case 1:
				handleSwitchResponse(result);
				break;
			}
		}
	}

	/**
	 * Status 0 means success: the chat SDK accepts the invitation from friendId as a string, then
	 * the activity sets RESULT_DONE and goes back. An SDK exception is only logged, and the result
	 * is still set. Any other status shows the server's desc in a toast. Parse errors are logged
	 * and swallowed.
	 */
	private void handleSwitchResponse(String result) {
		try {
			UserFriendsSwitchResponse response = JsonUtil.fromJson(result, UserFriendsSwitchResponse.class);
			if (response.getQuery().getStatus() == 0) {
				try {
					EMChatManager.getInstance().acceptInvitation(friendId + "");
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				activity.setResult(AppConstants.RESULT_DONE);
				activity.onBackPressed();
			} else {
				ToastUtil3.show(activity, response.getQuery().getDesc());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A flag kept for callers through the getter and setter; nothing else in this adapter reads
	 * it.
	 */
	private boolean checked;

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Builds a switch request with action ONE, the target id and open set to 1, and turns it into
	 * JSON. It posts that JSON as the single "json" parameter with method code 1, so the reply
	 * reaches FriendSwitchHandler's case 1. Any exception is logged, and no request is sent.
	 */
	void sendFriendRequest(long friendId) {
		UserFriendsSwitchRequest request;
		try {
			request = new UserFriendsSwitchRequest();
			SubmitRequestQuery query = request.getQuery();
			query.setAction(ActionType.ONE);
			query.setId(friendId);
			query.setOpen(1);
			String json = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", json);
			apiClient.send(params, handler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
