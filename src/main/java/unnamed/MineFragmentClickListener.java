/*
 * Single click handler for the mine page that picks an action by view id. Most entries open a
 * screen through the fragment. The four unread sections also clear their red-dot flag, subtract
 * their own count from the unread total in preferences, zero that count, hide a dot view and
 * broadcast the mine.red intent. Entries that need a card send users without currentCard to a
 * different screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.ui.CompanyCardListActivity;
import com.gartenix.shakecard.ui.LeaveMessageListActivity;
import com.gartenix.shakecard.ui.LoginActivity02;
import com.gartenix.shakecard.ui.MainActivity;
import com.gartenix.shakecard.ui.MineFragment;
import com.gartenix.shakecard.ui.MyCardListActivity;
import com.gartenix.shakecard.ui.MyDynamicsActivity;
import com.gartenix.shakecard.ui.RecommendCodeActivity;
import com.gartenix.shakecard.ui.SetActivity;
import com.gartenix.shakecard.ui.VisitorActivity;
import com.gartenix.shakecard.ui.WithdrawalsActivity;

public class MineFragmentClickListener implements View.OnClickListener {
	final MineFragment mineFragment;

	public MineFragmentClickListener(MineFragment mineFragment) {
		this.mineFragment = mineFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutbusinessCardManger:
		case R.id.layoutLoginOrRegister:
			// 我的名片
			if (AppConstants.currentCard == null) {
				// Both the card manager row and the login/register row come here; without a
				// current card the user goes to MainActivity instead of the card list.
				mineFragment.startPage(MainActivity.class);
			} else {
				mineFragment.startPage(MyCardListActivity.class);
			}
			break;
		case R.id.msg_layout:
			// 留言列表
			mineFragment.startPage(LeaveMessageListActivity.class);
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_LEAVE_MESSAGE_RED, false);
			// Read-then-write: with a total of 7 and 3 leave messages the total becomes 4, so the
			// section count must be zeroed only after this subtraction.
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_UNREAD_TOTAL,
					PreferenceUtil.getInt(mineFragment.getActivity(),
							AppConstants.KEY_UNREAD_TOTAL)
							- PreferenceUtil.getInt(mineFragment.getActivity(),
									AppConstants.KEY_LEAVE_MESSAGE));
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_LEAVE_MESSAGE, 0);
			MineFragment.getRedDotCompany(mineFragment).setVisibility(View.INVISIBLE);
			// Broadcast only after the preference writes, so anything reacting to it reads the
			// updated counts.
			mineFragment.getActivity().sendBroadcast(
					new Intent("com.gartenix.shakecard.mine.red"));
			// 更新tab小红点
			break;
		case R.id.layoutDeviceInformation:
			// Starts a scan through a static helper on the fragment.
			MineFragment.startScanFromFragment(mineFragment);
			break;
		case R.id.personalInformation:
			// 我的动态
			Bundle myStatusBundle = new Bundle();
			// The user id is a long cast to int, and 0 is passed when nobody is logged in.
			myStatusBundle.putInt("id",
					(int) (AppConstants.currentUser == null ? 0
							: AppConstants.currentUser.getId()));
			mineFragment
					.startPageWithBundle(MyDynamicsActivity.class, myStatusBundle);
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_MY_STATUS_RED, false);
			// Same order as the message section: subtract KEY_MY_STATUS from the total before
			// zeroing it.
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_UNREAD_TOTAL,
					PreferenceUtil.getInt(mineFragment.getActivity(),
							AppConstants.KEY_UNREAD_TOTAL)
							- PreferenceUtil.getInt(mineFragment.getActivity(),
									AppConstants.KEY_MY_STATUS));
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_MY_STATUS, 0);
			MineFragment.getRedDotMyCard(mineFragment).setVisibility(View.INVISIBLE);
			// 更新tab小红点
			mineFragment.getActivity().sendBroadcast(
					new Intent("com.gartenix.shakecard.mine.red"));
			break;
		case R.id.layout_company_status:
			// 公司名片
			mineFragment.startPage(CompanyCardListActivity.class);
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_COMPANY_STATUS_RED, false);
			// Company updates follow the same subtract-then-zero order with KEY_COMPANY_STATUS.
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_UNREAD_TOTAL,
					PreferenceUtil.getInt(mineFragment.getActivity(),
							AppConstants.KEY_UNREAD_TOTAL)
							- PreferenceUtil.getInt(mineFragment.getActivity(),
									AppConstants.KEY_COMPANY_STATUS));
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_COMPANY_STATUS, 0);
			MineFragment.getRedDotLeave(mineFragment).setVisibility(View.INVISIBLE);
			mineFragment.getActivity().sendBroadcast(
					new Intent("com.gartenix.shakecard.mine.red"));
			// 更新tab小红点
			break;
		case R.id.mine_layout:
			// 我的访客
			mineFragment.startPage(VisitorActivity.class);
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_MY_VISITORS_RED, false);
			// Visitors follow the same subtract-then-zero order with KEY_MY_VISITORS.
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_UNREAD_TOTAL,
					PreferenceUtil.getInt(mineFragment.getActivity(),
							AppConstants.KEY_UNREAD_TOTAL)
							- PreferenceUtil.getInt(mineFragment.getActivity(),
									AppConstants.KEY_MY_VISITORS));
			PreferenceUtil.put(mineFragment.getActivity(),
					AppConstants.KEY_MY_VISITORS, 0);
			MineFragment.getRedDotVisitor(mineFragment).setVisibility(View.INVISIBLE);
			// 更新tab小红点
			mineFragment.getActivity().sendBroadcast(
					new Intent("com.gartenix.shakecard.mine.red"));
			break;
		case R.id.layoutClickShare:
			// 分享
			if (AppConstants.currentCard != null) {
				// Sharing needs a current card; without one the tap does nothing.
				MineFragment.getShareHelper(mineFragment).shareCard(AppConstants.currentCard);
				MineFragment.getShareHelper(mineFragment).showSharePanel();
			}
			break;
		case R.id.layoutSystemSetting:
			// 设置
			mineFragment.startPage(SetActivity.class);
			break;
		case R.id.layoutConnectToEarn:
			// 推荐码
			if (AppConstants.currentCard == null) {
				// The recommend code page requires a card; otherwise LoginActivity02 opens.
				mineFragment.startPage(LoginActivity02.class);
			} else {
				mineFragment.startPage(RecommendCodeActivity.class);
			}
			break;
		case R.id.mAccountsecurity:
			// 提现
			if (AppConstants.currentCard == null) {
				mineFragment.startPage(LoginActivity02.class);
			} else {
				// Withdrawals open for a result with request code 1 and an empty bundle; without a
				// card the user goes to login, as above.
				mineFragment.startPageForResult(WithdrawalsActivity.class,
						new Bundle(), 1);
			}
			break;
		}
	}
}
