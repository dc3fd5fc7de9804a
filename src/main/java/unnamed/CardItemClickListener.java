/*
 * Opens the detail page for a tapped card, passing its user id, card id and the card object, with
 * type 2 and request code 2; taps on the header row are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.business.model.Card;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;

import java.io.Serializable;

class CardItemClickListener implements AdapterView.OnItemClickListener {

    final BusinessCardFragment fragment;

    CardItemClickListener(BusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 第0项为列表头部
        if (position != 0) {
            // The list index is position minus one because the header occupies position 0.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            bundle.putLong("userId",
                    fragment.cards.get(position - 1).getUser().getId());
            bundle.putLong("id",
                    fragment.cards.get(position - 1).getId());
            bundle.putSerializable("cardOfNoRegister", fragment.cards.get(position - 1));
            fragment.startPageForResult(FriendsDetailsActivity.class, bundle,
                    2);
        }
    }
}
