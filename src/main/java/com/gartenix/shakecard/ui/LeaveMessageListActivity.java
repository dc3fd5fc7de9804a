/*
 * Lists left messages in a swipe-menu list. When a company id above 0 arrives in the intent
 * bundle, it lists that company's messages; otherwise it requests action ONE with no id. initList
 * wires the adapter, menu creator and listeners, then requests the list, and the shared
 * LeaveMessageCallback returns each reply through the static dispatch methods. Deleting takes two
 * steps: setDeletePosition records the row and dispatchDeleteMessage sends the request. On
 * success, handleDeleteResponse removes that row from messages and refreshes the adapter.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Message;
import com.gartenix.business.packet.DeleteActionRequest;
import com.gartenix.business.packet.DeleteActionResponse;
import com.gartenix.business.packet.MessageListRequest;
import com.gartenix.business.packet.MessageListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.shakecard.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.DefaultCallback;
import unnamed.JsonUtil;
import unnamed.LeaveMessageCallback;
import unnamed.LeaveMessageItemClickListener;
import unnamed.LeaveMessageMenuClickListener;
import unnamed.LeaveMessageMenuCreator;
import unnamed.MessageAdapter2;
import unnamed.ToastUtil3;

public class LeaveMessageListActivity extends BaseActivity {
	public static final String COMPANY_ID_KEY = "company_id";
	private SwipeMenuListView messageListView;
	private LinearLayout emptyView; // 空数据视图
	/**
	 * Holds the server total from the last list reply; a total of 0 switches the screen to the
	 * empty view.
	 */
	int totalCount;
	private TextView moreHintView;
	private ImageButton addButton;
	private TextView emptyTextView;
	private long companyId;
	/**
	 * The same list instance is handed to the adapter and edited in place by the response
	 * handlers.
	 */
	private List<Message> messages;
	private MessageAdapter2 messageAdapter;
	private static final int REQUEST_MESSAGE_LIST = 1;
	private static final int REQUEST_DELETE_MESSAGE = 2;
	private DefaultCallback requestCallback = new LeaveMessageCallback(this,this);
	/**
	 * The index into messages that is removed when a delete succeeds; it has to be set before that
	 * reply arrives.
	 */
	private int deletePosition;

	public static List getMessages(LeaveMessageListActivity instance) {
		return instance.messages;
	}

	public static MessageAdapter2 getMessageAdapter(
			LeaveMessageListActivity instance) {
		return instance.messageAdapter;
	}

	public static void setDeletePosition(LeaveMessageListActivity instance,
			int deletePosition) {
		instance.deletePosition = deletePosition;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_message_list_activity);
		initActionBar();
		Bundle bundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			companyId = bundle.getLong(COMPANY_ID_KEY,0);
		}
		initViews();
		initList();
	}

	private void initViews() {
		TextView view = (TextView) findViewById(R.id.title_common_tv);
		messageListView = (SwipeMenuListView) findViewById(R.id.company_detail_lv);
		addButton = (ImageButton) findViewById(R.id.title_common_tv_right);
		// The title bar's right button is hidden on this screen.
		addButton.setVisibility(View.GONE);
		emptyView = (LinearLayout) findViewById(R.id.common_empty_view);
		moreHintView = (TextView)findViewById(R.id.common_view_more_hint_tv);
		emptyTextView = (TextView)findViewById(R.id.common_empty_tv);
		view.setText("留言");
	}

	private void initList() {
		messages = new ArrayList<Message>();
		messageAdapter = new MessageAdapter2(this, messages,
				R.layout.leave_message_item);
		LeaveMessageMenuCreator creator = new LeaveMessageMenuCreator(this);
		messageListView.setOnMenuItemClickListener(new LeaveMessageMenuClickListener(this));
		messageListView.setOnItemClickListener(new LeaveMessageItemClickListener(this));
		messageListView.setMenuCreator(creator);
		messageListView.setAdapter(messageAdapter);
		requestMessageList();
	}

	private void requestMessageList() {
		showLoading();
		try {
			showLoading();
			MessageListRequest request = new MessageListRequest();
			ListRequestQuery requestQuery = request.getQuery();
			// A company id selects action TWO with that id; 0 or no bundle sends action ONE
			// without an id.
			if(companyId > 0) {
				requestQuery.setId(companyId);
				requestQuery.setAction(ActionType.TWO);
			} else {
				requestQuery.setAction(ActionType.ONE);
			}
			asyncApiClient.send(request, requestCallback, REQUEST_MESSAGE_LIST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchMessageListResponse(
			LeaveMessageListActivity instance, String result) {
		instance.handleMessageListResponse(result);
	}

	private void handleMessageListResponse(String result) {

		try {
			MessageListResponse response = JsonUtil.parse(result,
					MessageListResponse.class);
			if (response.getQuery().getStatus() == 0) {
				totalCount = response.getQuery().getTotal();
				// A total of 0 clears the list and shows the empty text; otherwise the returned
				// messages are appended to those already held.
				if (totalCount==0) {
					emptyView.setVisibility(View.VISIBLE);
					emptyTextView.setVisibility(View.VISIBLE);
					moreHintView.setVisibility(View.GONE);
					messageListView.setEmptyView(emptyView);
					messages.clear();
					messageAdapter.setData(messages);
				} else {
					ArrayList<Message> m = response.getQuery().getMessages();
					if(m == null) {
						// Returning here still runs the finally block, so the loading indicator is
						// hidden.
						return;
					}
					messages.addAll(m);
					messageAdapter.setData(messages);
				}
				
			} else {
			    ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			// A parse or display failure leaves the empty view showing in place of the list.
			e.printStackTrace();
			emptyView.setVisibility(View.VISIBLE);
			emptyTextView.setVisibility(View.VISIBLE);
			moreHintView.setVisibility(View.GONE);
			messageListView.setEmptyView(emptyView);
		} finally {
			hideLoading();
		}
	}

	public static void dispatchDeleteMessage(LeaveMessageListActivity instance,
			long messageId) {
		instance.requestDeleteMessage(messageId);
	}

	private void requestDeleteMessage(long messageId) {
		DeleteActionRequest deleteMessageRequest = new DeleteActionRequest();
		// Deletion uses action SIX with the message id, and the reply comes back tagged
		// REQUEST_DELETE_MESSAGE.
		deleteMessageRequest.getQuery().setAction(ActionType.SIX);
		deleteMessageRequest.getQuery().setId(messageId);
		asyncApiClient.send(deleteMessageRequest, requestCallback,
				REQUEST_DELETE_MESSAGE);
	}

	public static void dispatchDeleteResponse(
			LeaveMessageListActivity instance, String result) {
		instance.handleDeleteResponse(result);
	}

	private void handleDeleteResponse(String result) {
		try {
			DeleteActionResponse response = JsonUtil.parse(result,
					DeleteActionResponse.class);
			if (response.getQuery().getStatus() == 0) {
				// Removes the row at deletePosition, so it must still match the deleted message's
				// index. An out-of-range index throws, and the exception is only printed.
				messages.remove(deletePosition);
				messageAdapter.refresh();
			} else {
			    ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
