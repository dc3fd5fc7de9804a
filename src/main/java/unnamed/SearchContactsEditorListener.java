/*
 * Runs a contacts search when the send action or the Enter key fires in SearchContactsActivity's
 * search box. The trimmed text is either filtered locally or sent as a request, depending on the
 * activity's search type.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.gartenix.shakecard.ui.SearchContactsActivity;

public class SearchContactsEditorListener implements TextView.OnEditorActionListener {
    final SearchContactsActivity activity;

    public SearchContactsEditorListener(SearchContactsActivity searchcontacts) {
        activity = searchcontacts;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        if (i == EditorInfo.IME_ACTION_SEND || keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            if (!TextUtils.isEmpty(SearchContactsActivity.getSearchInput(activity).getText().toString().trim())) {
                // The keyboard is hidden for any non-blank input, even for a search type that
                // neither branch below handles.
                ImageUtils.hideKeyboard(activity);
                // Types 2 and 3 filter cards that are already loaded. Type 4 requests cards with
                // request code 4, which SearchContactsRequestListener routes to
                // handleCardResponse.
                if (SearchContactsActivity.getSearchType(activity) == 2 || SearchContactsActivity.getSearchType(activity) == 3)
                    SearchContactsActivity.filterCardsStatic(activity, SearchContactsActivity.getSearchInput(activity).getText().toString().trim());
                else
                if (SearchContactsActivity.getSearchType(activity) == 4)
                    SearchContactsActivity.requestCards(activity, SearchContactsActivity.getSearchInput(activity).getText().toString().trim(), 4);
            } else {
                ToastUtil3.show(activity, "\u8BF7\u8F93\u5165\u641C\u7D22\u5173\u952E\u5B57");
            }
        return false;
    }
}
