package unnamed;

import android.os.AsyncTask;

import com.gartenix.shakecard.ui.WithdrawalsActivity;

/** After a withdrawal, waits 1 s (the same broadcast makes the "Me" tab reload the user), then shows bonus and balance. */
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
		// As in onCreate: over 10000 shown in units of 10k yuan, negative as 0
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
