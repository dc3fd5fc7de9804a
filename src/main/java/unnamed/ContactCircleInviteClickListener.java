/*
 * Opens FriendsActivity on click with a bundle under "INTENT_BUNDLE" holding title "推荐人脉"
 * (recommended contacts) and type 0.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.ui.ContactCircleActivity;
import com.gartenix.shakecard.ui.FriendsActivity;

public class ContactCircleInviteClickListener implements View.OnClickListener {

	final ContactCircleActivity activity;

	public ContactCircleInviteClickListener(ContactCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "推荐人脉");
		bundle.putInt("type", 0);
		Intent intent = new Intent(activity, FriendsActivity.class);
		// FriendsActivity has to read title and type from this nested bundle, not from top-level
		// extras.
		intent.putExtra("INTENT_BUNDLE", bundle);
		activity.startActivity(intent);
	}
}
