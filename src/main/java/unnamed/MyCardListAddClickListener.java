/*
 * Starts card creation from the card list screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.ui.EditMyCardActivity;
import com.gartenix.shakecard.ui.MyCardListActivity;

public class MyCardListAddClickListener implements View.OnClickListener {
	final MyCardListActivity activity;

	public MyCardListAddClickListener(MyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int cardCount = MyCardListActivity.getCards(activity).size();
		// Creation is refused with a toast once getCards holds 10000 or more cards. Below that,
		// EditMyCardActivity opens with is_create true and request code 11.
		if (cardCount >= 10000) {
			ToastUtil3.show(activity, "最多只能创建3张名片");
			return;
		}
		Bundle b = new Bundle();
		b.putBoolean("is_create", true);
		activity.startPageForResult(activity, EditMyCardActivity.class, b,
				11);
	}
}
