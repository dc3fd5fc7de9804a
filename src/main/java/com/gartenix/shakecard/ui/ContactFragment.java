/*
 * Hosts two child lists, friends and business cards, in a single container and switches between
 * them with two radio buttons, plus a title button that opens a popup for adding a card by hand or
 * by camera. A child is added the first time it is shown, tagged with a running counter, and after
 * that it is only hidden or shown, so each child keeps its own state. onCreateView stores the
 * fragment in a static field so outside code can reach it, for example to pass a new-friends
 * count. After a restore, the children are looked up by those tags instead of being added again.
 */
package com.gartenix.shakecard.ui;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.customcamera.CameraActivity;

import unnamed.LogUtil;
import unnamed.AppConstants;
import unnamed.BaseFragment;
import unnamed.BusinessCardFragment;
import unnamed.ContactFragment2;

public class ContactFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Tag for the next child to be added; it goes up by one on each add, so the first child added
	 * gets "0" and the second gets "1".
	 */
	int fragmentCounter;
	private RadioButton friendsRadio;

	private RadioButton businessCardRadio;


	/**
	 * The child that is currently shown; switchFragment does nothing when asked to show it again.
	 */
	Fragment currentFragment;
	ContactFragment2 friendsFragment;

	private BusinessCardFragment businessCardFragment;

	public static final int EDIT_CARD_REQUEST = 11;
	private ImageButton addButton;
	private PopupWindow popupWindow;
	private LinearLayout createCardOption;
	private LinearLayout scanCardOption;
	/**
	 * Set in onCreateView and never cleared, so it is null until the first view is created.
	 */
	private static ContactFragment instance;

	public static ContactFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_card_contact, container, false);
		instance = this;
		initViews(view);
		// Runs after initViews because the restore path reads and unchecks the radio buttons found
		// there.
		restoreFragments(savedInstanceState);
		return view;
	}
	
	private void initViews(View view) {
		addButton = (ImageButton) view.findViewById(R.id.ib_title_right);
		friendsRadio = (RadioButton) view.findViewById(R.id.rb_friends);
		businessCardRadio = (RadioButton) view.findViewById(R.id.rb_businessCard);
		LogUtil.log("test", "rb__businessCard: " + businessCardRadio);
		friendsRadio.setOnClickListener(this);
		businessCardRadio.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}

	/**
	 * On restore, the children are found again by tag. Tags are fragmentCounter values in add
	 * order, so friends is "0" and the business-card list is "1", because friends is always added
	 * first. A list that was never added is not found and keeps its new instance. After restore, both radios
	 * are unchecked and currentFragment is null.
	 */
	private void restoreFragments(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			friendsFragment = new ContactFragment2();
			businessCardFragment = new BusinessCardFragment();
			Fragment foundFriends = getChildFragmentManager().findFragmentByTag("0");
			if (foundFriends != null) {
				friendsFragment = (ContactFragment2) foundFriends;
				fragmentCounter = 1;
			}
			Fragment foundCard = getChildFragmentManager().findFragmentByTag("1");
			if (foundCard != null) {
				businessCardFragment = (BusinessCardFragment) foundCard;
				fragmentCounter = 2;
			}
			LogUtil.log("test", "friendsFragment: " + friendsFragment);
			LogUtil.log("test", "bussBusinessCardFragment: " + friendsFragment);
			LogUtil.log("test", "ischeck: " + businessCardRadio.isChecked());
			if (businessCardRadio.isChecked()) {
				businessCardRadio.setChecked(false);
			}
			friendsRadio.setChecked(false);
			businessCardRadio.setChecked(false);
		} else {
			friendsFragment = new ContactFragment2();
			businessCardFragment = new BusinessCardFragment();
			LogUtil.log("test", "new: " + friendsFragment);
			LogUtil.log("test", "new: " + businessCardFragment);
			switchTab(0);
		}
	}

	@Override
	public String getPageName() {
		return "ContactFragment";
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rb_friends:
			switchTab(0);
			break;
		case R.id.rb_businessCard:
			switchTab(1);
			break;
		case R.id.tv_create_business_card:
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_create", true);
			startPageForResult(EditBusinessCardActivity.class, bundle, EDIT_CARD_REQUEST);
			// popupWindow is never null here, because these option views only exist once
			// showPopupMenu has built the popup.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.ll_title_right_other_remote_business_card:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			Bundle bundle_open = new Bundle();
			bundle_open.putInt("type", 2);
			// Opens the camera with type 2, using AppConstants.MSG_SHARE_DONE as the request code.
			startPageForResult(CameraActivity.class, bundle_open, AppConstants.MSG_SHARE_DONE);
			break;
		case R.id.ib_title_right:
			showPopupMenu();
			break;
		}
	}

	/**
	 * Builds a new popup on every call, with fresh option views wired to this fragment's onClick.
	 * Setting a background drawable together with outside touch lets a touch outside the popup
	 * dismiss it. The popup is placed at the top right, offset 20 and 140 pixels.
	 */
	private void showPopupMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_popupwindow_my_business_card, null);
		createCardOption = (LinearLayout) contentView.findViewById(R.id.tv_create_business_card);
		scanCardOption = (LinearLayout) contentView.findViewById(R.id.ll_title_right_other_remote_business_card);
		createCardOption.setOnClickListener(this);
		scanCardOption.setOnClickListener(this);
		TextView textView1 = (TextView) contentView.findViewById(R.id.tv_my_create_business_card);
		TextView textView2 = (TextView) contentView.findViewById(R.id.tv_business_card_camera);
		textView1.setText("手动收藏名片");
		textView2.setText("拍照收藏名片");

		builder.setView(contentView);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(contentView);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimStyle);

		View view = getView();
		popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 20, 140);
	}

	/**
	 * 0 shows friends and 1 shows business cards; any other value is ignored.
	 */
	public void switchTab(int ind) {
		switch (ind) {
		case 0:
			switchFragment(businessCardFragment, friendsFragment);
			break;
		case 1:
			switchFragment(friendsFragment, businessCardFragment);
			break;
		default:
			break;
		}
	}

	/**
	 * Example: on a fresh start, switchTab(0) adds friends with tag "0" and the counter becomes 1;
	 * the first switchTab(1) adds the card list with tag "1" and the counter becomes 2. Every
	 * switch after that only hides one child and shows the other.
	 */
	public void switchFragment(Fragment hideFragment, Fragment showFragment) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (this.currentFragment != showFragment) {
			this.currentFragment = showFragment;

			if (!showFragment.isAdded()) { // 先判断是否被add过
				transaction
						.hide(hideFragment)
						.add(R.id.fl_contact_main, showFragment, this.fragmentCounter + "")
						.show(showFragment)
						.commit();
				this.fragmentCounter += 1;
			} else {
				transaction
						.hide(hideFragment)
						.show(showFragment)
						.commit();
			}
		}
	}

	/**
	 * Only passes the count on to the friends list; it does not change which tab is shown.
	 */
	public void selectFriendsTab(int newFriendsCount) {
		friendsFragment.updateNewFriendsCount(newFriendsCount);
	}

}
