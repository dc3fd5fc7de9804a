/*
 * Starts a payment for a transaction number and turns the payment activity's result into a result
 * page. pay passes tn and the current mode, which is "00" unless setMode changes it, to cms.a
 * along with PayActivity.class. The host activity has to forward its onActivityResult here; that
 * method reads the pay_result extra and opens PlayResultActivity with a state code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartenix.shakecard.ui.PlayResultActivity;
import com.unionpay.uppay.PayActivity;

public class UnionPayHelper {

	public static final int STATE_SUCCESS = 1; //支付成功
	public static final int STATE_INVALID = 2; //无效
	public static final int STATE_FAIL = 0; //支付失败
	public static final int STATE_UNKNOWN = -1; //未知状态

	public static final int MODE_RESULT_CODE = 2;
	
	private static final String URL_SCHEME = "vendor";

	private String mode = "00";

	private Activity activity;
	
	public UnionPayHelper(Activity activity) {
		this.activity = activity;
	}
	
	public void setMode(String mode) {
		this.mode = mode;
	}

	private String successResult = "success"; //支付成功的返回
	private String failResult = "fail"; //支付失败的返回
	private String cancelResult = "cancel"; //支付取消的返回

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}

		// Matching ignores case: success gives state 1 and fail gives state 0, while cancel or any
		// other text opens nothing.
		String str = data.getExtras().getString("pay_result");

		if (str != null) {
			Bundle bundle = new Bundle();
			if (str.equalsIgnoreCase(successResult)) {
				bundle.putInt("state",
						STATE_SUCCESS);
				openResultPage(bundle);
			} else if (str.equalsIgnoreCase(failResult)) {
				bundle.putInt("state", STATE_FAIL);
				openResultPage(bundle);
			} else if (str.equalsIgnoreCase(cancelResult)) {
				// 取消支付时不做处理
			}
		}
	}

	/**
	 * 调用银联支付
	 */
	public void startUnionPay(Activity activity, String tn, String mode) {
		cms.a(activity, PayActivity.class,
				null, null, tn, mode);
	}

	/**
	 * 发起银联支付
	 */
	public void pay(String tn) {
		startUnionPay(activity, tn, mode);
	}

	public void openResultPage(Bundle bundle) {
		Intent intent = new Intent(activity, PlayResultActivity.class);
		intent.putExtra("INTENT_BUNDLE", bundle);
		activity.startActivity(intent);
		// overridePendingTransition is called right after startActivity, so the bottom-in and
		// fade-out animations apply to this transition.
		activity.overridePendingTransition(R.anim.bottom_in, R.anim.alpha_out);
	}
}
