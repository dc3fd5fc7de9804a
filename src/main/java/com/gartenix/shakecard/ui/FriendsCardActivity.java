/*
 * Shows a list of cards passed in through the intent bundle, with no network call. The bundle's
 * type value picks the title. For the two "user" types it also stores the list size in preferences
 * under a per-type key. A null or empty list shows the empty view instead of the list. If the
 * bundle is missing, the type is 0 and cards is null, so the empty view shows and the title is
 * left unchanged.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.R;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.CardAdapter3;
import unnamed.FriendsCardItemClickListener;
import unnamed.PreferenceUtil;

/**** 通讯录、名片夹的用户与好友名片列表页面 */
public class FriendsCardActivity extends BaseActivity {

	
	private ListView listView;  //列表控件
	private TextView countText, emptyText;  //底部条目数量控件
	private LinearLayout emptyView;
	
	private List<Card> cards; //用户名片集合
	private CardAdapter3 adapter;
	
	
	/**
	 * Bundle keys for the card type and the serialized card list.
	 */
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_CARDS = "cards";
	private int cardType;
	
	
	/**
	 * The type values select the title in setupList. TYPE_FIVE and TYPE_SIX have no branch there.
	 */
	public static final int TYPE_CONTACT_USER = 1; // 通讯录用户类型
	public static final int TYPE_CARD_HOLDER_USER = 2; // 名片夹用户类型
	public static final int TYPE_CONTACT_FRIEND = 3; // 通讯录好友类型
	public static final int TYPE_CARD_HOLDER_FRIEND = 4; // 名片夹好友类型

	public static final int TYPE_FIVE = 5;
	public static final int TYPE_SIX = 6;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_list3);
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if(bundle != null){
			cardType = bundle.getInt(EXTRA_TYPE, 0);
			
			// An unchecked cast: the value stored under EXTRA_CARDS must be a serialized List of
			// Card, or this throws.
			cards = (List<Card>) bundle.getSerializable(EXTRA_CARDS);
		
		}
		
		
		initViews();   //初始化控件
		setupList();   //为列表加载数据

	}

	
	// 初始化
	private void initViews() {

		ImageButton rightButton = (ImageButton) findViewById(R.id.functionButton);
		listView = (ListView) findViewById(R.id.card_list);
		rightButton.setVisibility(View.GONE);

		emptyView = (LinearLayout) findViewById(R.id.card_list_empty_view);
		countText = (TextView) findViewById(R.id.selected_card_count);
		emptyText = (TextView) findViewById(R.id.no_card_hint);

		listView.setOnItemClickListener(new FriendsCardItemClickListener(this));

	}

	/**
	 * Lets FriendsCardItemClickListener reach the adapter. After onCreate it is never null,
	 * because setupList creates the adapter even for an empty list.
	 */
	public static CardAdapter3 getAdapter(FriendsCardActivity activity) {
		return activity.adapter;
	}
	
	private void setupList() {

		adapter = new CardAdapter3(this, cards, cardType);
		// The adapter is attached only when there is at least one card. Otherwise the list is
		// hidden and the empty hint replaces the count text.
		if (this.cards != null && cards.size() > 0) {
			listView.setAdapter(adapter);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			countText.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
			
		// Any type other than 1 to 4 keeps the layout's default title and writes no preference.
		if (cardType == TYPE_CONTACT_USER) { // 通讯录平台用户
			setTitleText("通讯录用户");
			// A null list is stored as 0.
			PreferenceUtil.putInt(this, "CONTACT_USER", cards == null ? 0 : cards.size());
		} else if (cardType == TYPE_CARD_HOLDER_USER) { // 名片夹平台用户
			setTitleText("名片夹用户");
			PreferenceUtil.putInt(this, "BUSSINESS_CARD_USER", cards == null ? 0 : cards.size());
		} else if (cardType == TYPE_CONTACT_FRIEND) { // 通讯录好友
			setTitleText("通讯录好友");
		} else if (cardType == TYPE_CARD_HOLDER_FRIEND) { // 名片夹好友
			setTitleText("名片夹好友");
		}
		
	}

	

}
