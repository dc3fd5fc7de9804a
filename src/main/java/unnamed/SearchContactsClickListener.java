/*
 * Opens the contact search page with a zoom animation, passing the fragment's current card list
 * and type 3.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.SearchContactsActivity;

import java.util.ArrayList;

class SearchContactsClickListener implements View.OnClickListener {

    final BusinessCardFragment fragment;

    SearchContactsClickListener(BusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The cast assumes the backing list is an ArrayList, as Bundle stores it as a
        // Serializable.
        bundle.putSerializable("cards", (ArrayList<Card>) fragment.cards);
        bundle.putInt("type", 3);

        fragment.startPageWithBundleAnim(SearchContactsActivity.class, bundle,
                R.anim.zoomin, R.anim.zoomout);
    }
}
