/*
 * Lists visitor cards, newest first. initViews connects the list to an adapter that shares the
 * cards list, then loadCards sends an asynchronous card-list request through requestCallback.
 * handleCardsResponse takes the reply JSON. A status of 0 with no cards shows the empty-state
 * views, while a non-empty result is added to cards, sorted by CardTimeComparator and pushed to
 * the adapter.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ActionType;
import unnamed.DefaultCallback;
import unnamed.JsonUtil;
import unnamed.CardGridAdapter;
import unnamed.BaseActivity;
import unnamed.VisitorCardListCallback;
import unnamed.VisitorItemClickListener;

public class VisitorActivity extends BaseActivity {

	private static final int REQUEST_CODE = 1;
	private LinearLayout emptyLayout;
	private TextView emptyTitleView;
	private TextView emptyHintView;
	private List<Card> cards = new ArrayList<Card>();
	private TextView titleView;
	private ImageButton backButton;
	private ListView listView;
	private CardGridAdapter adapter;
	private DefaultCallback requestCallback = new VisitorCardListCallback(this, this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor_layout);
		initViews();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_text);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setVisibility(View.GONE);
		titleView.setText("访客");
		listView = (ListView) findViewById(R.id.listview);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyHintView = (TextView) findViewById(R.id.empty_huit);
		emptyTitleView = (TextView) findViewById(R.id.blank_title);
		adapter = new CardGridAdapter(this, cards, R.layout.grid_converted_layout); 
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VisitorItemClickListener(this));
		loadCards();
	}

	public static CardGridAdapter getAdapter(VisitorActivity visitorActivity) {
		return visitorActivity.adapter;
	}

	public void loadCards() {
		CardListRequest request = new CardListRequest();
		request.getQuery().setAction(ActionType.FOUR);
		// The filter type is 7 and the row limit is 1000; REQUEST_CODE tags the request when it is
		// sent.
		Where where = new Where();
		where.setType(7);
		request.getQuery().getTable().setLimit(1000);
		request.getQuery().getTable().setWhere(where);
		this.asyncApiClient.send(request, requestCallback, REQUEST_CODE);
	}
	
	public void handleCardsResponse(String json) {
		CardListResponse response = new CardListResponse();
		try {
			response = JsonUtil.fromJson(json, response.getClass());
			// Any status other than 0 leaves the list and the empty views as they are; a parse
			// failure lands in the catch and is only printed.
			if(response.getQuery().getStatus() == 0) {
				List<Card> contactsCardList = response.getQuery().getCards();
				// Null and size 0 both count as empty: the title shows, the hint hides, and
				// emptyLayout becomes the list's empty view.
				if(contactsCardList == null || contactsCardList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyTitleView.setVisibility(View.VISIBLE);
					emptyHintView.setVisibility(View.GONE);
					listView.setEmptyView(emptyLayout);
				} else {
					// Cards are appended rather than replaced, so the list keeps whatever it held
					// before this reply.
					cards.addAll(contactsCardList);
					Collections.sort(cards, new CardTimeComparator());
					adapter.setData(cards);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 按时间排序
	 *
	 */
	class CardTimeComparator implements Comparator<Object> {

		@Override
		public int compare(Object lhs, Object rhs) {
			Card card2 = (Card) lhs;
			Card card1 = (Card) rhs;
			// lhs and rhs are swapped before comparing, so the order is descending by update time:
			// lhs 5 and rhs 9 compare 9 to 5, which is positive, so the card with 9 comes first.
			return card1.getTimestampUpdate().compareTo(card2.getTimestampUpdate());
		}
	}
}
