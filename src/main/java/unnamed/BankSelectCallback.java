/*
 * Passes a successful response with request code 1, the bank list, to
 * BankSelectActivity.onBanksResponse; every other request code is ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.BankSelectActivity;

public class BankSelectCallback extends ShakeApiController
{
	final BankSelectActivity activity;
	public BankSelectCallback(BankSelectActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int requestCode)
	{
		switch (requestCode)
		{
		default:
			break;
		case 1://银行列表
			BankSelectActivity.onBanksResponse(activity, result);
			break;
		}
	}
}
