/*
 * Binds a list of cards to list rows and handles the network exchange started from a row's action
 * button. getView reuses a ViewHolder per row and fills name, company and job, avatar and icons
 * according to a display mode fixed at construction. It then labels the action button from the
 * user's attention state and attaches an AttentionClickListener. That listener sets pendingUserId
 * and calls sendAttentionRequest, whose reply comes back through SwitchCallback to
 * onSwitchResponse. On status 0 the stored id is used to accept a chat invitation and the activity
 * is closed with a result.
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
import java.util.Locale;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CardListAdapter extends BaseAdapter {
	
	/**
	 * Display modes chosen at construction; getView compares mode against these, and any other
	 * value falls to its last branch.
	 */
	public static final int MODE_CARD = 1;
	public static final int MODE_CONTACT_GROUP = 2;
	public static final int MODE_CONTENT = 3;
	public static final int MODE_RELATION = 4;
	/**
	 * Used only until the constructor overwrites mode with its argument.
	 */
	private static final int DEFAULT_MODE = MODE_CARD;
	private List<Card> cards;
	private LayoutInflater inflater;
	/**
	 * Package-private so AttentionClickListener can start activities from it.
	 */
	Activity activity;
	private int mode = DEFAULT_MODE;
	private boolean letterHidden;
	private DisplayImageOptions imageOptions;
	/**
	 * Gray text for the non-tappable states (added, awaiting acceptance); actionColor is a state
	 * list used for the tappable button labels.
	 */
	private int pendingColor;
	private ColorStateList actionColor;
	private SwitchCallback callback;
	private ApiClient apiClient;
	/**
	 * Id of the user whose request is being accepted, written by AttentionClickListener before
	 * sendAttentionRequest and read in onSwitchResponse; only one id is kept, so a second tap
	 * before the reply replaces it.
	 */
	long pendingUserId;
	public CardListAdapter(Activity activity, List<Card> cards, int mode) {
		this.cards = cards;
		this.mode = mode;
		this.activity = activity;

		// Every request from this adapter shares this one callback, which routes replies by action
		// code.
		this.callback = new SwitchCallback(activity);
		this.apiClient = new ApiClient(this.activity);
		this.apiClient.setUrl("http://api.demoapp.example/v7/api");
		pendingColor = this.activity.getResources().getColor(R.color.text_gray);
		actionColor = this.activity.getResources().getColorStateList(R.color.corners_accept_btn_text_color);
		// Loading, empty-URI and failure all show the default person icon; RGB_565 uses half the
		// bitmap memory of ARGB_8888, and results are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_person)
				.showImageForEmptyUri(R.drawable.icon_default_person)
				.showImageOnFail(R.drawable.icon_default_person)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		inflater = LayoutInflater.from(this.activity);
	}
	
	/**
	 * Keeps the passed list itself rather than a copy, then asks the list view to rebind its rows.
	 */
	public void setCards(List<Card> cards){
		this.cards = cards;
		notifyDataSetChanged();
	}

	/**
	 * The user's attention state serves as the view type, or 0 when the card has no user.
	 */
	@Override
	public int getItemViewType(int position) {
		return getCard(position).getUser() != null ? getCard(position).getUser().getAttention() : 0;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches each child view in a ViewHolder stored as the
		// tag; recycled rows reuse it, which is why each branch below sets visibility explicitly
		// instead of relying on layout defaults.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_card, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.actionView = (TextView) convertView.findViewById(R.id.action);
			holder.companyView = (TextView) convertView.findViewById(R.id.company);
			holder.jobView = (TextView) convertView.findViewById(R.id.job);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.avatarView = (RoundImageView3) convertView.findViewById(R.id.headerImg);
			holder.letterView = (TextView) convertView.findViewById(R.id.header);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip);
			holder.orderIcon = (ImageView) convertView.findViewById(R.id.order);
			holder.relationIcon = (ImageView) convertView.findViewById(R.id.relation);
			holder.rowView = convertView.findViewById(R.id.list_item_rl);
			holder.existIcon = (ImageView) convertView.findViewById(R.id.exist);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A letter header shows only on the first row whose pinyin starts with this letter: for
		// pinyin an, bo, bai the initials are A, B, B, so rows 0 and 1 get headers and row 2 does
		// not. Null or empty pinyin gives -1, which positionOfInitial never matches, so that
		// header stays hidden.
		int initial = getInitial(position);
		if (position == positionOfInitial(initial)) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(String.valueOf((char) initial));
		} else {
			holder.letterView.setVisibility(View.GONE);
		}
		// letterHidden overrides the header rule in every mode; MODE_CARD also hides it below, and
		// MODE_CONTACT_GROUP replaces it with its own group title.
		if (letterHidden) {
			holder.letterView.setVisibility(View.GONE);
		}
		Card card = getCard(position);
		if (getCard(position).getName() != null){
			holder.nameView.setText(getCard(position).getName());
		} else {
			holder.nameView.setText("");
		}
		if (mode == MODE_CARD) {
			holder.letterView.setVisibility(View.GONE);
			holder.relationIcon.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
			holder.jobView.setVisibility(View.VISIBLE);
			holder.actionView.setVisibility(View.GONE);
			String company = "";
			if (card.getCompany() != null && !TextUtils.isEmpty(card.getCompany().getName())) {
				company = card.getCompany().getName();
			}
			String job = card.getJob();
			// Company is empty when the card has no company or a blank name. The four branches
			// cover each combination: both shown with the divider, a placeholder meaning no
			// company or position in the company view when both are empty, or only the non-empty
			// one without the divider.
			if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.VISIBLE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.jobView.setVisibility(View.VISIBLE);
				holder.companyView.setText(company);
				holder.jobView.setText(job);
			} else if (TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.companyView.setText("暂无公司职位");
				holder.jobView.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.GONE);
				holder.jobView.setVisibility(View.VISIBLE);
				holder.jobView.setText(job);
			} else if (!TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.jobView.setVisibility(View.GONE);
				holder.companyView.setText(company);
			}

			// A non-empty image path is appended to the upload base path and loaded
			// asynchronously; otherwise the default icon is set directly so a recycled row does
			// not keep another card's avatar.
			if (!TextUtils.isEmpty(card.getImagePath())) {
				ImageLoader.getInstance().displayImage("http://api.demoapp.example/uploadfiles/" + card.getImagePath(), holder.avatarView, imageOptions);
			} else {
				holder.avatarView.setImageResource(R.drawable.icon_default_person);
			}
			// Order cards (order value 2) show the order icon, plus the exist icon when isExist is
			// 1, with vip and relation icons hidden; other cards take the vip icon from the user's
			// vip flag.
			if (card.getOrderCard() == 2) {
				holder.vipIcon.setVisibility(View.GONE);
				holder.relationIcon.setVisibility(View.GONE);
				holder.orderIcon.setVisibility(View.VISIBLE);
				if (card.getIsExist() == 1) {
					holder.existIcon.setVisibility(View.VISIBLE);
				} else {
					holder.existIcon.setVisibility(View.GONE);
				}
			} else {
				holder.existIcon.setVisibility(View.GONE);
				holder.orderIcon.setVisibility(View.GONE);
				if (card.getUser().getVip() == 1) {
					holder.vipIcon.setVisibility(View.VISIBLE);
				} else {
					holder.vipIcon.setVisibility(View.GONE);
				}
			}

		} else if (mode == MODE_CONTENT) {

			// In this mode the company view carries the user's content text; the job text is still
			// filled, with a placeholder meaning not filled in, but the job view stays hidden.
			holder.divider.setVisibility(View.GONE);
			holder.actionView.setVisibility(View.VISIBLE);
			holder.jobView.setText(TextUtils.isEmpty(card.getJob()) ? "未填写" : card.getJob());
			holder.jobView.setVisibility(View.GONE);
			holder.companyView.setVisibility(View.VISIBLE);
			holder.companyView.setText(card.getUser().getContent());
			if (!TextUtils.isEmpty(card.getImagePath())) {
				ImageLoader.getInstance().displayImage("http://api.demoapp.example/uploadfiles/" + card.getImagePath(), holder.avatarView, imageOptions);
			} else {
				holder.avatarView.setImageResource(R.drawable.icon_default_person);
			}
			if (card.getUser().getVip() == 1) {
				holder.vipIcon.setVisibility(View.VISIBLE);
			} else {
				holder.vipIcon.setVisibility(View.GONE);
			}
			// This mode shows an icon only for relationship 1; relationship 2 shows none here,
			// unlike the relation and other modes.
			if (card.getUser().getRelationship() == 1) {
				holder.relationIcon.setVisibility(View.VISIBLE);
				holder.relationIcon.setImageResource(R.drawable.relation_sm1);
			} else {
				holder.relationIcon.setVisibility(View.GONE);
			}
		} else if (mode == MODE_RELATION) {
			holder.actionView.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
			String company = "";
			if (card.getCompany() != null && !TextUtils.isEmpty(card.getCompany().getName())) {
				company = card.getCompany().getName();
			}
			String job = card.getJob();
			if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.VISIBLE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.jobView.setVisibility(View.VISIBLE);
				holder.companyView.setText(company);
				holder.jobView.setText(job);
			} else if (TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.companyView.setText("暂无公司职位");
				holder.jobView.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.GONE);
				holder.jobView.setVisibility(View.VISIBLE);
				holder.jobView.setText(job);
			} else if (!TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.jobView.setVisibility(View.GONE);
				holder.companyView.setText(company);
			}

			if (!TextUtils.isEmpty(card.getImagePath())) {
				ImageLoader.getInstance().displayImage("http://api.demoapp.example/uploadfiles/" + card.getImagePath(), holder.avatarView, imageOptions);
			} else {
				holder.avatarView.setImageResource(R.drawable.icon_default_person);
			}
			if (card.getUser().getVip() == 1) {
				holder.vipIcon.setVisibility(View.VISIBLE);
			} else {
				holder.vipIcon.setVisibility(View.GONE);
			}
			// Relationship 1 and 2 select different small relation icons; any other value hides
			// the icon.
			if (card.getUser().getRelationship() == 1) {
				holder.relationIcon.setVisibility(View.VISIBLE);
				holder.relationIcon.setImageResource(R.drawable.relation_sm1);
			} else if (card.getUser().getRelationship() == 2) {
				holder.relationIcon.setVisibility(View.VISIBLE);
				holder.relationIcon.setImageResource(R.drawable.relation_sm2);
			} else {
				holder.relationIcon.setVisibility(View.GONE);
			}
		} else  if (mode==MODE_CONTACT_GROUP) {
			// These views start hidden, and the company, job and icon checks below show them again
			// when the card has data for them.
			holder.companyView.setVisibility(View.GONE);
			holder.vipIcon.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
			holder.actionView.setVisibility(View.GONE);
			holder.jobView.setVisibility(View.GONE);
			holder.relationIcon.setVisibility(View.GONE);
			// 首行显示通讯录用户分组标题
			if (position == 0) {
				holder.letterView.setPadding(30, 15, 0, 15);
				holder.letterView.setVisibility(View.VISIBLE);
				holder.letterView.setText("通讯录用户");
				holder.letterView.setTextColor(activity.getResources().getColorStateList(R.color.text_gray1));
			} else {
				holder.letterView.setVisibility(View.GONE);
			}

			String company = "";
			if (card.getCompany() != null && !TextUtils.isEmpty(card.getCompany().getName())) {
				company = card.getCompany().getName();
			}
			String job = card.getJob();
			if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.VISIBLE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.jobView.setVisibility(View.VISIBLE);
				holder.companyView.setText(company);
				holder.jobView.setText(job);
			} else if (TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.companyView.setText("暂无公司职位");
				holder.jobView.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.GONE);
				holder.jobView.setVisibility(View.VISIBLE);
				holder.jobView.setText(job);
			} else if (!TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.jobView.setVisibility(View.GONE);
				holder.companyView.setText(company);
			}

			if (!TextUtils.isEmpty(card.getImagePath())) {
				ImageLoader.getInstance().displayImage("http://api.demoapp.example/uploadfiles/" + card.getImagePath(), holder.avatarView, imageOptions);
			} else {
				holder.avatarView.setImageResource(R.drawable.icon_default_person);
			}
			// This mode checks for a missing user, leaving both icons hidden when the card has
			// none.
			if (card.getUser() != null && card.getUser().getVip() == 1) {
				holder.vipIcon.setVisibility(View.VISIBLE);
			} else {
				holder.vipIcon.setVisibility(View.GONE);
			}
			if (card.getUser() != null && card.getUser().getRelationship() == 1) {
				holder.relationIcon.setVisibility(View.VISIBLE);
				holder.relationIcon.setImageResource(R.drawable.relation_sm1);
			} else if (card.getUser() != null && card.getUser().getRelationship() == 2) {
				holder.relationIcon.setVisibility(View.VISIBLE);
				holder.relationIcon.setImageResource(R.drawable.relation_sm2);
			} else {
				holder.relationIcon.setVisibility(View.GONE);
			}

		}else{
			
			// Any mode value outside the four constants lands here and fills company, job, avatar,
			// vip and relation icons as MODE_RELATION does.
			String company = "";
			if (card.getCompany() != null && !TextUtils.isEmpty(card.getCompany().getName())) {
				company = card.getCompany().getName();
			}
			String job = card.getJob();
			if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.VISIBLE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.jobView.setVisibility(View.VISIBLE);
				holder.companyView.setText(company);
				holder.jobView.setText(job);
			} else if (TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.companyView.setText("暂无公司职位");
				holder.jobView.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.GONE);
				holder.jobView.setVisibility(View.VISIBLE);
				holder.jobView.setText(job);
			} else if (!TextUtils.isEmpty(company) && TextUtils.isEmpty(job)) {
				holder.divider.setVisibility(View.GONE);
				holder.companyView.setVisibility(View.VISIBLE);
				holder.jobView.setVisibility(View.GONE);
				holder.companyView.setText(company);
			}

			if (!TextUtils.isEmpty(card.getImagePath())) {
				ImageLoader.getInstance().displayImage("http://api.demoapp.example/uploadfiles/" + card.getImagePath(), holder.avatarView, imageOptions);
			} else {
				holder.avatarView.setImageResource(R.drawable.icon_default_person);
			}
			if (card.getUser().getVip() == 1) {
				holder.vipIcon.setVisibility(View.VISIBLE);
			} else {
				holder.vipIcon.setVisibility(View.GONE);
			}
			// 根据关系设置关系图标
			if (card.getUser().getRelationship() == 1) {
				holder.relationIcon.setVisibility(View.VISIBLE);
				holder.relationIcon.setImageResource(R.drawable.relation_sm1);
			} else {
				if (card.getUser().getRelationship() == 2) {
					holder.relationIcon.setVisibility(View.VISIBLE);
					holder.relationIcon.setImageResource(R.drawable.relation_sm2);
				} else {
					holder.relationIcon.setVisibility(View.GONE);
				}
			}
			
		}

		// Labels by attention: 3 added and 1 awaiting acceptance in gray without a button
		// background; 2 accept, 0 exchange cards and -1 SMS invite with the button background and
		// action color. Only 0, 2 and -1 act when tapped.
		if (getCard(position).getUser() != null) {

			switch (getCard(position).getUser().getAttention()) {
			case 3:
				holder.actionView.setText("已添加");
				holder.actionView.setTextColor(pendingColor);
				holder.actionView.setBackgroundColor(Color.TRANSPARENT);
				break;
			case 2:
				holder.actionView.setBackgroundResource(R.drawable.corners_accept_btn);
				holder.actionView.setText("接受");
				holder.actionView.setTextColor(actionColor);
				break;
			case 1:
				holder.actionView.setBackgroundResource(0);
				holder.actionView.setText("等待接受");
				holder.actionView.setTextColor(pendingColor);
				break;
			case 0:
				holder.actionView.setBackgroundResource(R.drawable.corners_accept_btn);
				holder.actionView.setText("换名片");
				holder.actionView.setTextColor(actionColor);
				break;
			case -1:
				holder.actionView.setBackgroundResource(R.drawable.corners_accept_btn);
				holder.actionView.setText("短信邀请");
				holder.actionView.setTextColor(actionColor);
				convertView.setBackgroundColor(Color.WHITE);
				break;
			}
		}
		// A new listener is attached on each bind so a tap uses this row's position and card, not
		// those of whatever was shown in this recycled view before.
		holder.actionView.setOnClickListener(new AttentionClickListener(this, position, card));
		return convertView;
	}

	/**
	 * Returns the first pinyin character, uppercased with the default locale, as an int, or -1
	 * when pinyin is null or empty.
	 */
	public int getInitial(int position) {
		return getCard(position).getPinyin() != null && getCard(position).getPinyin().length() > 0 ? getCard(position).getPinyin().toUpperCase(Locale.getDefault()).charAt(0) : -1;
	}

	/**
	 * Linear scan for the first position whose pinyin initial equals the given one, or -1; getView
	 * calls it for every row, so binding a row costs time proportional to the list length.
	 */
	public int positionOfInitial(int initial) {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			String pinyin = getCard(i).getPinyin();
			if (pinyin != null && pinyin.length() > 0 && pinyin.toUpperCase(Locale.getDefault()).charAt(0) == initial) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	/**
	 * Positions outside the list throw, as List.get does.
	 */
	public Card getCard(int position) {
		return cards.get(position);
	}

	/**
	 * The position doubles as the id, so ids follow list order and change when setCards replaces
	 * the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	/**
	 * Holds a row's child views so recycled rows skip the findViewById lookups.
	 */
	final class ViewHolder {
		RoundImageView3 avatarView;
		TextView companyView;
		TextView nameView;
		TextView actionView;
		TextView letterView;
		TextView jobView;
		View divider;
		ImageView vipIcon;
		ImageView orderIcon;
		ImageView relationIcon;
		View rowView;
		ImageView existIcon;
	}

	/**
	 * Builds a switch request for the friend (action ONE, open flag 1), serializes it to JSON
	 * under the form field json, and sends it with action code 1, which SwitchCallback routes to
	 * onSwitchResponse. Errors while building or sending are printed and swallowed, so the caller
	 * gets no signal.
	 */
	void sendAttentionRequest(long friendId) {
		try {
			UserFriendsSwitchRequest request = new UserFriendsSwitchRequest();
			SubmitRequestQuery query = request.getQuery();
			query.setAction(QueryAction.ONE);
			query.setId(friendId);
			query.setOpen(1);
			String json = JsonParser.toJson(request);
			LinkedHashMap<String, Object> entityParts = new LinkedHashMap<String, Object>();
			entityParts.put("json", json);
			apiClient.send(entityParts, callback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives replies to requests sent through apiClient; only action code 1 is handled and other
	 * codes are ignored.
	 */
	class SwitchCallback extends ActionResultHandler {

		public SwitchCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(String data, int action) {
			switch (action) {
			case 1:
				onSwitchResponse(data);
				break;
			}
		}

	}

	/**
	 * Status 0 means success: the chat invitation from pendingUserId is accepted, then the
	 * activity returns AppConfig.RESULT_CODE and goes back. Any other status shows the server's
	 * description in a toast.
	 */
	private void onSwitchResponse(String json) {
		try {
			UserFriendsSwitchResponse response = JsonParser.fromJson(json, UserFriendsSwitchResponse.class);

			if (response.getQuery().getStatus() == 0) {
				try {
					// The long id becomes the chat user name as a decimal string, e.g. 1024
					// becomes 1024. A chat failure is caught here on its own, so the result and
					// back navigation still happen.
					EMChatManager.getInstance().acceptInvitation(pendingUserId + "");
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				 activity.setResult(AppConfig.RESULT_CODE);
				 activity.onBackPressed();
			} else {
				ToastUtil.show(activity, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			// Parse failures, and a response without a query, are printed and otherwise ignored.
			e.printStackTrace();
		}
	}
	
	public boolean getLetterHidden() {
		return letterHidden;
	}

	/**
	 * Affects only rows bound after the call; it does not notify the list, so visible rows change
	 * only after setCards or another rebind.
	 */
	public void setLetterHidden(boolean letterHidden) {
		this.letterHidden = letterHidden;
	}
}
