/*
 * Text watcher on the company input that searches companies with the trimmed text after each
 * change. The change made when a suggestion is picked is skipped once: the flag set by
 * CompleteDataItemClickListener is cleared instead of searching.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartenix.shakecard.ui.CompleteDataActivity;

public class CompleteDataTextWatcher implements TextWatcher {
    final CompleteDataActivity activity;

    public CompleteDataTextWatcher(final CompleteDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Example: picking a suggestion sets the flag, so the resulting change only clears it, and
        // the next keystroke searches again.
        if (!CompleteDataActivity.isListVisible(this.activity)) {
            CompleteDataActivity.searchCompanies(this.activity, CompleteDataActivity.getCompanyInput(this.activity).getText().toString().trim());
        } else {
            CompleteDataActivity.setListVisible(this.activity, false);
        }
    }
}
