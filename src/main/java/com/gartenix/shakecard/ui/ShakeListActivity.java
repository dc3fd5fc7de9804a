/*
 * Lists the cards passed in the "cardList" intent extra, and opens FriendsDetailsActivity with the
 * tapped card's id under "id". handleCardDetails can merge a card from a detail reply into that
 * list, skipping ids already shown, then refreshes the adapter.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.shakecard.R;

import java.util.List;

import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.CardListAdapter3;
import unnamed.BaseActivity;
import unnamed.ShakeListCallback;
import unnamed.ShakeApiController;
import unnamed.ToastUtil3;

@SuppressLint("NewApi")
public class ShakeListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private List<Card> cards;
	private ListView listView;
	private CardListAdapter3 adapter;
	/**
	 * Reply callback built with this activity as both arguments.
	 */
	ShakeApiController responseCallback = new ShakeListCallback(this,
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_list);

		initTitleBar();
		initViews();
		initList();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void initViews() {
		setTitleText(getResources().getString(R.string.shake_list_title));

		findViewById(R.id.top_bar_right_btn).setVisibility(View.GONE);
		this.listView = ((ListView) findViewById(R.id.listview));
		this.listView.setOnItemClickListener(this);
	}

	private void initList() {
		// Unchecked cast of the extra; when the extra is absent, cards and adapter stay null and
		// the list stays empty.
		this.cards = (List<Card>) getIntent().getSerializableExtra(
				"cardList");
		if (this.cards != null) {
			this.adapter = new CardListAdapter3(this, this.cards);
			this.listView.setAdapter(this.adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putLong("id", this.adapter.getItem(position).getId());
		startPageWithBundle(this, FriendsDetailsActivity.class,
				bundle);
	}

	public static void handleCardDetails(ShakeListActivity activity,
			String json) {
		activity.handleCardDetails(json);
	}

	private void handleCardDetails(String json) {
		try {
			CardDetailsResponse response = JsonUtil.fromJson(json,
					CardDetailsResponse.class);

			if (response.getQuery().getStatus() == 0) {
				Card card = response.getQuery().getCard();
				boolean isContain = false;
				// Duplicate check by card id. If the ids are 4 and 7 and the reply carries 7,
				// nothing is added, but setData still refreshes the adapter.
				for (int i = 0; i < this.cards.size(); i++) {
					if (card.getId() == this.cards.get(i).getId()) {
						isContain = true;
					}
				}
				if (!isContain) {
					this.cards.add(card);
				}
				this.adapter.setData(this.cards);
			} else if (response.getQuery().getStatus() != 1011) {
				ToastUtil3.show(this, response.getQuery().getDesc());
				LogUtil.info("info", response.getQuery().getDesc());
			} else {
				LogUtil.info("info", response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
