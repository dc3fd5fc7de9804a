package unnamed;

/**
 * 支付结果的回调。
 */
public class PayHelper {

	public interface PayResultListener extends PayDialogHelper.PayDialogListener {
		void onPaySuccess();

		void onPayPending();

		void onPayNone();

		void onPayNetworkError();
	}
}
