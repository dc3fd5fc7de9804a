package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.WithdrawalsActivity;

/**
 * 提现页的应答：1 发送验证码、2 校验验证码（交给同一个处理，带上请求码），3 提交提现。
 */
public class SmsCallback extends ShakeApiController {

	final WithdrawalsActivity activity;

	public SmsCallback(WithdrawalsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		switch (requestCode) {
		case 1:
		case 2:
			WithdrawalsActivity.dispatchSmsResponse(activity, result, requestCode);
			break;
		case 3:
			WithdrawalsActivity.dispatchSubmitResponse(activity, result);
			break;
		default:
			break;
		}
	}
}
