/*
 * Click listener that makes a view in SearchContactsActivity act like the back button by calling
 * onBackPressed.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.SearchContactsActivity;

public class SearchContactsBackListener implements android.view.View.OnClickListener {
    final SearchContactsActivity activity;

    public SearchContactsBackListener(SearchContactsActivity searchcontacts) {
        activity = searchcontacts;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
