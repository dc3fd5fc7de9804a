/*
 * Holds the payment result callback, extending the dialog listener with further outcomes.
 */
package unnamed;

public class PayHelper {

	public interface PayResultListener extends PayDialogHelper.PayDialogListener {
		void onPaySuccess();

		void onPayPending();

		void onPayNone();

		void onPayNetworkError();
	}
}
