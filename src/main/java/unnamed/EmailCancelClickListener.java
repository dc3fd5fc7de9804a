/*
 * Closes the email dialog when its cancel button is pressed, without sending anything.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 写邮件取消点效处理
 */
class EmailCancelClickListener implements DialogInterface.OnClickListener {
	final CompanyWebBridge owner;
	
	EmailCancelClickListener(CompanyWebBridge paramCompanyWebBridge) {
		owner = paramCompanyWebBridge;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
