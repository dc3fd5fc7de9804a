/*
 * Hosts two CharacterCardFragment tabs over the card passed in the intent bundle, showing one at a
 * time in a shared container. initViews removes fragments already in the container, builds both
 * fragments with the values 4 and 5, and shows the first; the two radio buttons then swap them
 * through switchFragment, which tracks the visible one in currentFragment. Activity results are
 * forwarded to the second fragment.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.R;

import unnamed.BaseActivity;
import unnamed.CharacterCardFragment;

public class CharacterCardActivity extends BaseActivity implements View.OnClickListener{
	
	public static final String CARD_KEY = "card";
	
	RadioButton firstTabButton;
	RadioButton secondTabButton;
	
	private CharacterCardFragment firstFragment;
	private CharacterCardFragment secondFragment;
	Fragment currentFragment;
	
	/**
	 * Read from the CARD_KEY entry of the bundle; null if absent, and passed as is to both
	 * fragments.
	 */
	private Card card;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charactercard);
		onRetry();
		
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if(bundle != null) {
			card = (Card) bundle.getSerializable(CARD_KEY);
		}
		
		initViews();
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText("个性名片");
		findViewById(R.id.menuButton).setVisibility(View.GONE);
		
		firstTabButton = (RadioButton) findViewById(R.id.firstTabButton);
		secondTabButton = (RadioButton) findViewById(R.id.secondTabButton);
		
		FragmentManager manager = getSupportFragmentManager();
		Fragment restored;
		// Removes each fragment the manager restored into the container, one per pass;
		// executePendingTransactions applies the removal at once so the next findFragmentById sees
		// the next fragment, otherwise the loop would not end.
		while ((restored = manager.findFragmentById(R.id.tabFragmentContainer)) != null) {
			manager.beginTransaction().remove(restored).commit();
			manager.executePendingTransactions();
		}
		
		firstFragment = new CharacterCardFragment(card, 4);
		secondFragment = new CharacterCardFragment(card, 5);

		// currentFragment is null at first, so this call adds and shows the first fragment.
		switchFragment(secondFragment, firstFragment);
		firstTabButton.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);
	}
	
	public void switchFragment(Fragment from, Fragment to) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Tapping the tab already shown changes nothing; the transaction begun above is then never
		// committed.
		if (currentFragment != to) {
			currentFragment = to;
			// Each fragment is added once, on its first selection; later switches only hide and
			// show, so its state is kept.
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.tabFragmentContainer, to).show(to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.firstTabButton:
			switchFragment(secondFragment, firstFragment);
			break;
			
		case R.id.secondTabButton:
			switchFragment(firstFragment, secondFragment);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// Only the second fragment receives activity results.
		if(secondFragment != null) {
			secondFragment.onActivityResult(requestCode, responseCode, data);
		}
	}

}
