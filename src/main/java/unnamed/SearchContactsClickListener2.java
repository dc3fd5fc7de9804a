/*
 * Opens the contact search page with a zoom animation, passing the current card list and type 2 in
 * the bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.SearchContactsActivity;

import java.util.ArrayList;

class SearchContactsClickListener2 implements View.OnClickListener {
	final ContactFragment2 fragment;

	SearchContactsClickListener2(ContactFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle build = new Bundle();
		// The cast requires cards to be an ArrayList, which it is as created in initData and
		// returned by sortCards.
		build.putSerializable("cards", (ArrayList<Card>) fragment.cards);
		build.putInt("type", 2);
		fragment.startPageWithBundleAnim(SearchContactsActivity.class, build, R.anim.zoom_enter, R.anim.zoom_exit);
	}
}
