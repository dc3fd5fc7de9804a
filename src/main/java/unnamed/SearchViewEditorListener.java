/*
 * Starts a SearchViewText search and records it in history when the send action or the Enter key
 * is used in the search box.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import com.gartenix.shakecard.ui.SearchViewText;

public class SearchViewEditorListener implements TextView.OnEditorActionListener {
    final SearchViewText activity;

    public SearchViewEditorListener(SearchViewText searchviewtext) {
        activity = searchviewtext;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // A key event may arrive for both key down and key up. The ACTION_DOWN test lets only the
        // down event run the search, and a null event from an IME action also passes.
        if ((i == EditorInfo.IME_ACTION_SEND || keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && (keyevent == null || keyevent.getAction() == KeyEvent.ACTION_DOWN)) {
            ImageUtils.hideKeyboard(activity);
            SearchViewText.triggerSearch(activity);
            SearchViewText.saveHistoryFor(activity, SearchViewText.getHistoryKey(activity), SearchViewText.getSearchInput(activity));
        }
        return false;
    }
}
