/*
 * Reacts to contact invitations, acceptances, deletions and refusals by keeping per-user flags in
 * preferences, raising a new-friends count and posting a message to the given handler. An
 * invitation posts what 1 with name and reason, and an acceptance posts what 2 with name. The name
 * comes from the local card database when it is there; otherwise a card-details request is sent,
 * and the inner callback routes the response back by request type to post the same message. While
 * the isFirst preference is true, events are neither counted nor posted: an invitation starts a
 * separate task, and an acceptance schedules the flag to be cleared five seconds later.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.easemob.chat.EMContactListener;

import java.util.LinkedHashMap;
import java.util.List;

public class ContactEventListener implements EMContactListener {
	Context context;
	private ApiClient requestManager;
	private CardResponseCallback callback;
	private DbHelper cardDb;
	
	/**
	 * Set by each counted invitation and read when a card response arrives, so a response carries
	 * whichever invitation's reason was set last.
	 */
	private String reason;
	
	/**
	 * These three fields remember the last request so that requestCardDetails can drop an
	 * identical one within a second.
	 */
	long lastRequestTime = 0;
	
	long lastRequestUserId = 0;
	
	int lastRequestType = 0;
	
	private Handler handler;
	
	/**
	 * Request types passed as tags to the API client and returned to the callback to choose the
	 * message kind.
	 */
	private static final int INVITED_TYPE = 5;
	private static final int AGREED_TYPE = 6;
	
	public ContactEventListener(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		this.cardDb = DbHelper.getInstance(context);
		callback = new CardResponseCallback(context);
		
		requestManager = new ApiClient(context);
		requestManager.setUrl("http://api.cardapp.example/v7/api");
	}
	
	@Override
	public void onContactAdded(List<String> usernameList) {
	}
	
	@Override
	public void onContactDeleted(final List<String> usernameList) {
		LogUtil.log("test", "onContactDeleted");
		// Clearing both flags lets a later invitation or acceptance from the same user be counted
		// and posted again.
		for(int i = 0; i < usernameList.size(); i ++) {
			PreferenceUtil.putBoolean(context, "ContactInvited" + usernameList.get(i), false);
			PreferenceUtil.putBoolean(context, "ContactAgreed" + usernameList.get(i), false);
		}
	}

	@Override
	public void onContactInvited(String username, String reason) {
		LogUtil.log("test", "onContactInvitedDD: " + username);
		
		boolean isRepeat = PreferenceUtil.getFlag(context, "ContactInvited" + username);
		
		// Defaults to true, so until the flag is stored as false every invitation goes to the
		// first-run task and is neither counted nor posted.
		if (PreferenceUtil.getBoolean(context, "isFirst", true)) {
			new Thread(new FirstRunInviteTask(this)).start();
		} else {
			this.reason = reason;
			
			if (!isRepeat) {
				// Marked before the lookup, so a repeated event for the same user is ignored even
				// if the card request below fails.
				PreferenceUtil.putBoolean(context, "ContactInvited" + username, true);
				
				PreferenceUtil.putBoolean(context, "hasNewFriends", true);
				int count = PreferenceUtil.getInt(context, "newFriendsCount");
				PreferenceUtil.putInt(context, "newFriendsCount", count + 1);
				
				String[] card;
				card = queryLocalCard(username);
				
				// card[0] is null when no local card matched, and isEmpty treats null as empty.
				if (TextUtils.isEmpty(card[0])) {
					// A non-numeric username keeps -1, which requestCardDetails rejects, so
					// nothing is posted for it.
					long userId = -1;
					try {
						userId = Long.parseLong(username);
					} catch (Exception e) {
					}

					requestCardDetails(userId, INVITED_TYPE);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					
					Bundle data = new Bundle();
					data.putString("name", card[0]);
					data.putString("reason", reason);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}

	}

	@Override
	public void onContactAgreed(String username) {
		LogUtil.log("test", "ContactAgreed");
		
		boolean isRepeat = PreferenceUtil.getFlag(context, "ContactAgreed" + username);
		
		if (PreferenceUtil.getBoolean(context, "isFirst", true)) {
			// The reset runs on the handler's thread five seconds later; after that, events are
			// counted and posted.
			handler.postDelayed(new FirstRunResetTask(this), 5000);
		} else if (!isRepeat) {
			PreferenceUtil.putBoolean(context, "ContactAgreed" + username, true);
			
			PreferenceUtil.putBoolean(context, "hasNewFriends", true);
			int count = PreferenceUtil.getInt(context, "newFriendsCount");
			PreferenceUtil.putInt(context, "newFriendsCount", count + 1);
			
			String[] card = queryLocalCard(username);
			
			if (TextUtils.isEmpty(card[0])) {
				long userId = -1;
				try {
					userId = Long.parseLong(username);
				} catch (Exception e) {
				}

				requestCardDetails(userId, AGREED_TYPE);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				
				Bundle data = new Bundle();
				data.putString("name", card[0]);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onContactRefused(String username) {
		LogUtil.log("test", "onContactRefused");
		// Only the invitation flag is cleared, so the same user can invite again while the
		// acceptance flag stays as it was.
		PreferenceUtil.putBoolean(context, "ContactInvited" + username, false);
	}

	
	private void requestCardDetails(long userId, int type) {
		// Zero or negative ids, including the -1 from a failed parse, send nothing.
		if (userId <= 0) {
			return;
		}
		
		long curTime = System.currentTimeMillis();
		// For example, a request for user 42 with type 5 at t=0 blocks another for user 42 with
		// type 5 until t=1000 ms; a different type or user goes through at once.
		if (userId == lastRequestUserId && type == lastRequestType && (curTime - lastRequestTime) < 1 * 1000) {
			return;
		}
		lastRequestTime = curTime;
		lastRequestUserId = userId;
		lastRequestType = type;
		
		try {
			CardDetailsRequest request = new CardDetailsRequest();
			SubmitRequestQuery query = request.getQuery();
			query.setId(userId);
			query.setAction(ActionType.TWO);
			
			String json = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
			linkedHashMap.put("json", json);
			// type is sent as the request tag and comes back in onSuccess to decide how the
			// response is handled.
			requestManager.send(linkedHashMap, callback, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 好友详情返回的数据处理
	 */
	
	private void handleCardResponse(String response, int type) {
		try {
			CardDetailsResponse cardResponse = JsonUtil.fromJson(response, CardDetailsResponse.class);
			
			int status = cardResponse.getQuery().getStatus();
			// Only status 0 is handled; any other status, or a parse failure, posts nothing.
			if (status == 0) {
				Card card = cardResponse.getQuery().getCard();
				
				if (type == AGREED_TYPE) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					
					Bundle data = new Bundle();
					data.putString("name", card.getName());
					msg.setData(data);
					handler.sendMessage(msg);
				} else if (type == INVITED_TYPE) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					
					Bundle data = new Bundle();
					data.putString("name", card.getName());
					data.putString("reason", reason);
					msg.setData(data);
					handler.sendMessage(msg);
				} else {
					// Any other type stores the card as the app's current card instead of posting
					// a message.
					AppConstants.currentCard = card;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class CardResponseCallback extends ShakeApiController {

		public CardResponseCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(String response, int type) {
			// Only the invitation and acceptance types are forwarded; others are ignored.
			switch (type) {
			case INVITED_TYPE:
			case AGREED_TYPE:
				handleCardResponse(response, type);
				break;
			}
		}
		
	}
	
	/**
	 * Returns a two-element array of name and image path; both entries stay null when nothing
	 * matches or the lookup fails.
	 */
	private String[] queryLocalCard(String userID) {
		String card[] = new String[2];
		
		long userId = 0;
		try {
			// Parsed as an int, so a username outside int range, or one that is not numeric, looks
			// up userId 0.
			userId = Integer.parseInt(userID);
		} catch (Exception e) {
		}
		
		try {
			List<Card> cards = cardDb.query(Card.class, "userId=?", new String[]{userId + ""});
			
			if(cards != null && cards.size() > 0) {
				card[0] = cards.get(0).getName();
				card[1] = cards.get(0).getImagePath();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return card;
	}
}
