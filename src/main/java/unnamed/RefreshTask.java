package unnamed;

import android.os.AsyncTask;

import com.gartenix.shakecard.ui.WithdrawalsActivity;

/**
 * 提现成功后刷新提现页的累计奖励和余额：等一秒（同一广播让我的页重新取用户信息），再按 currentUser 显示。
 */
public class RefreshTask extends AsyncTask<Void, Void, Void> {

	final WithdrawalsActivity.RefreshReceiver receiver;

	public RefreshTask(WithdrawalsActivity.RefreshReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		WithdrawalsActivity activity = WithdrawalsActivity.RefreshReceiver.getActivity(receiver);
		if (AppConstants.currentUser == null) {
			return;
		}
		// 与 onCreate 相同：超过 10000 以万元显示，负数显示 0
		double bonus = AppConstants.currentUser.getRecommendBonus();
		if (bonus > 10000) {
			WithdrawalsActivity.getBonusText(activity).setText(ImageUtils.trimDecimal(bonus / 10000 + ""));
			WithdrawalsActivity.getUnitText(activity).setText("万元");
		} else {
			WithdrawalsActivity.getBonusText(activity).setText(bonus < 0 ? "0" : ImageUtils.trimDecimal(bonus + ""));
		}
		double money = AppConstants.currentUser.getMoney();
		WithdrawalsActivity.getBalanceText(activity).setText(money > 0 ? ImageUtils.trimDecimal(money + "") : "0");
	}
}
