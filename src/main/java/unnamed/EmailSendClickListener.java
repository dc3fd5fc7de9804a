/*
 * Handles the confirm button of the email dialog built by the bridge: it holds the recipient and
 * the two text fields, passes their text to the bridge's intent-based send, then closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 写邮件弹出框确定点效处理
 */
class EmailSendClickListener implements DialogInterface.OnClickListener {
	final CompanyWebBridge owner;
	private final String recipient;
	private final EditText subjectField;
	private final EditText bodyField;
	
	EmailSendClickListener(CompanyWebBridge paramCompanyWebBridge, String recipient, EditText subjectField, EditText bodyField) {
		owner = paramCompanyWebBridge;
		this.recipient = recipient;
		this.subjectField = subjectField;
		this.bodyField = bodyField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text is read at click time, not at construction, so it reflects what the user typed.
		owner.sendMailByIntent(recipient, subjectField.getText().toString(), bodyField.getText().toString());
		dialog.dismiss();
	}
}
