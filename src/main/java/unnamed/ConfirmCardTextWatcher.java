/*
 * Watches the company input and, after each edit, asks ConfirmCardInfoActivity to search companies
 * for the trimmed text, unless the edit came from picking a suggestion.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.gartenix.shakecard.ui.ConfirmCardInfoActivity;

public class ConfirmCardTextWatcher implements TextWatcher {
	final ConfirmCardInfoActivity activity;

	public ConfirmCardTextWatcher(ConfirmCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The flag is set when a suggestion was picked; skip one search and reset it
		if (ConfirmCardInfoActivity.isListVisible(activity)) {
			// Resetting the flag here means only the one setText from picking a suggestion is
			// skipped; the next typed character searches again.
			ConfirmCardInfoActivity.setListVisible(activity, false);
		} else {
			// Empty or whitespace-only input such as "  " trims to "" and starts no search, so
			// clearing the field leaves the last results as they were.
			if (!TextUtils.isEmpty(ConfirmCardInfoActivity.getCompanyInput(activity).getText().toString().trim())) {
				ConfirmCardInfoActivity.searchCompanies(activity, ConfirmCardInfoActivity.getCompanyInput(activity).getText().toString().trim());
			}
		}
	}
}
