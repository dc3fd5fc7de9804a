/*
 * Runs a SearchAllActivity search when the keyboard's send action or the Enter key is used in the
 * search box, and shows a toast for blank input instead.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.gartenix.shakecard.ui.SearchAllActivity;

public class SearchAllEditorListener implements TextView.OnEditorActionListener {
    final SearchAllActivity activity;

    public SearchAllEditorListener(SearchAllActivity searchall) {
        activity = searchall;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        if (i == EditorInfo.IME_ACTION_SEND || keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // The text is trimmed first, so input made only of spaces counts as empty.
            String keyword = SearchAllActivity.getSearchInput(activity).getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                SearchAllActivity.submitSearch(activity, keyword);
                // History is saved from the input view itself rather than from the trimmed
                // keyword, under the activity's history key.
                SearchAllActivity.saveHistory(activity, SearchAllActivity.getHistoryKey(activity), SearchAllActivity.getSearchInput(activity));
                ImageUtils.hideKeyboard(activity);
            } else {
                ToastUtil3.show(activity, "\u8BF7\u8F93\u5165\u641C\u7D22\u5173\u952E\u5B57");
            }
        }
        // Returning false leaves the editor action unconsumed, so the view's default handling
        // still runs.
        return false;
    }
}
