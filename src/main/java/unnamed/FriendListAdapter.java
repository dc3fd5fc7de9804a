/*
 * Lists friend cards with letter section headers, avatars and an action button whose label and
 * style follow each user's attention value. A row shows a header only when it is the first row
 * whose pinyin starts with its letter. Clicks go to FriendActionClickListener, which for attention
 * 2 sets pendingUserId and calls sendFriendSwitchRequest. The reply reaches SwitchResponseHandler,
 * and handleSwitchResponse then accepts the matching chat invitation and closes the activity with
 * RESULT_DONE, or shows the server's description.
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

public class FriendListAdapter extends BaseAdapter {
	private List<Card> cards;
	private DisplayImageOptions options;
	Activity activity;
	private SwitchResponseHandler switchHandler;
	private ApiClient httpClient;
	
	private static final int REQUEST_SWITCH = 1;
	private ColorStateList accentColors;
	private int normalColor;
	/**
	 * Only one pending switch is tracked, so a second click before the reply replaces the id the
	 * reply will use.
	 */
	long pendingUserId;
	@SuppressWarnings("deprecation")
	public FriendListAdapter(Activity activity, List<Card> cards) {
		this.cards = cards;
		this.activity = activity;
		switchHandler = new SwitchResponseHandler(activity);
		httpClient = new ApiClient(activity);
		httpClient.setUrl("http://api.cardapp.example/v7/api");
		normalColor = activity.getResources().getColor(R.color.app_medium_dark_gray);
		accentColors = activity.getResources().getColorStateList(R.color.app_text_accent);
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.user_defalut)
			.showImageForEmptyUri(R.drawable.user_defalut)
			.showImageOnFail(R.drawable.user_defalut)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
	}
	
	/**
	 * Keeps the passed list itself, then asks attached views to rebind.
	 */
	public void updateCards(List<Card> cards) {
		this.cards = cards;
		this.notifyDataSetChanged();
	}
	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.friend_list_item2, null);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.actionView = (TextView) view.findViewById(R.id.action);
			holder.avatarView = (RoundImageView3) view.findViewById(R.id.user_headimg);
			holder.letterView = (TextView) view.findViewById(R.id.pinyin);
			
			holder.badgeView = new BadgeView(activity, holder.avatarView);
			holder.badgeView.setBadgePosition(6);
			holder.badgeView.setBadgeMargin(10, 10);
			holder.badgeView.setTextSize(12);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Example: pinyin "li", "liu", "wang" at positions 0 to 2 give sections 'L', 'L', 'W';
		// getSectionPosition returns 0 for 'L' and 2 for 'W', so rows 0 and 2 show headers and row
		// 1 hides its own.
		int section = getSectionChar(position);
		if(position == getSectionPosition(section)) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(String.valueOf((char)section));
		} else {
			holder.letterView.setVisibility(View.GONE);
		}
		
		
		final Card item = getCard(position);
		if(getCard(position).getName() != null){
		holder.nameView.setText(getCard(position).getName());
		} else {
		holder.nameView.setText("");
		}
		if(!TextUtils.isEmpty(item.getImagePath())){
		ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + item.getImagePath(), holder.avatarView, options);
		}else{
			holder.avatarView.setImageResource(R.drawable.user_defalut);
		}
		holder.actionView.setVisibility(View.VISIBLE);
		if(getCard(position).getUser() != null) {
			// 0 offers a swap, 1 shows a waiting label with no background, 2 offers to accept, 3
			// shows already added and -1 offers an SMS invitation; each case sets the button's
			// text, colour and background because views are recycled.
			switch(getCard(position).getUser().getAttention()) {
			case 0:
				holder.actionView.setBackgroundResource(R.drawable.btn_friend);
				holder.actionView.setText("换名片");
				holder.actionView.setTextColor(accentColors);
				break;
			case 1:
				holder.actionView.setBackgroundResource(0);
				holder.actionView.setText("等待接受");
				holder.actionView.setTextColor(normalColor);
				break;
			case 2:
				holder.actionView.setBackgroundResource(R.drawable.btn_friend);
				holder.actionView.setText("接受");
				holder.actionView.setTextColor(accentColors);
				break;
			case 3:
				holder.actionView.setText("已添加");
				holder.actionView.setTextColor(normalColor);
				holder.actionView.setBackgroundColor(0);
				break;
			case -1:
				holder.actionView.setBackgroundResource(R.drawable.btn_friend);
				holder.actionView.setText("短信邀请");
				holder.actionView.setTextColor(accentColors);
				view.setBackgroundColor(Color.WHITE);
				break;
			}
		} else {
			holder.actionView.setVisibility(View.GONE);
		}
		holder.actionView.setOnClickListener(new FriendActionClickListener(this, position, item));
		return view;
	}
	
	public int getSectionChar(int position) {
		// Returns the upper-cased first pinyin character as an int, or -1 when pinyin is missing
		// or empty; no char equals -1, so such rows never match in getSectionPosition and show no
		// header.
		return getCard(position).getPinyin() != null && getCard(position).getPinyin().length() > 0 ? (int) getCard(position).getPinyin().toUpperCase(Locale.getDefault()).charAt(0) : -1;
	}

	public int getSectionPosition(int section) {
		// Scans from the start on each call and returns the first match, or -1 when no card starts
		// with the letter.
		for(int i=0; i<getCount(); i++) {
			String pinyin = getCard(i).getPinyin();
			if(pinyin != null && pinyin.length() > 0 && pinyin.toUpperCase(Locale.getDefault()).charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
	@Override
	public int getCount() {
		return cards.size();
	}
	
	public Card getCard(int position) {
		return cards.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	void sendFriendSwitchRequest(long toUserId) {
		try {
			// Builds a query with action ONE, the target user id and open set to 1, and posts it
			// as JSON under the "json" key; the reply is routed to switchHandler tagged
			// REQUEST_SWITCH, and a failure before sending is only printed.
			UserFriendsSwitchRequest request = new UserFriendsSwitchRequest();
			SubmitRequestQuery query = request.getQuery();
			query.setAction(ActionType.ONE);
			query.setId(toUserId);
			query.setOpen(1);
			String jsonStr = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> postParams = new LinkedHashMap<String, Object>();
			postParams.put("json", jsonStr);
			httpClient.send(postParams, switchHandler, REQUEST_SWITCH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class SwitchResponseHandler extends ShakeApiController {

		public SwitchResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(String response, int requestCode) {
			// Only REQUEST_SWITCH is handled; any other request code is ignored.
			switch(requestCode) {
			case REQUEST_SWITCH:
				handleSwitchResponse(response);
				break;
			default:
				break;
			}
		}
	}

	private void handleSwitchResponse(String response) {
		try {
			UserFriendsSwitchResponse switchResponse = JsonUtil.fromJson(response, UserFriendsSwitchResponse.class);
			// Status 0 accepts the chat invitation from pendingUserId, only logging a failure
			// there, and then closes the activity with RESULT_DONE; any other status shows the
			// server's description.
			if(switchResponse.getQuery().getStatus() == 0) {
				try {
					EMChatManager.getInstance().acceptInvitation(pendingUserId + "");
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				activity.setResult(AppConstants.RESULT_DONE);	
				activity.onBackPressed();
			} else {
				ToastUtil3.show(activity, switchResponse.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil3.show(activity, "操作失败，请重试");
		}
	}
	
	final class ViewHolder {
		TextView letterView;
		RoundImageView3 avatarView;
		TextView nameView;
		TextView actionView;
		BadgeView badgeView;
	}

}
