/*
 * Text watcher for the company field on the business-card editor that starts a company search
 * after each edit. Two flags on the activity can each suppress one edit. The auto-search flag is
 * checked first, then the loading flag, and whichever flag blocks an edit is cleared as it does
 * so.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.gartenix.shakecard.ui.EditBusinessCardActivity;

public class BusinessCardAutoCompleteWatcher implements TextWatcher {
    final EditBusinessCardActivity activity;

    public BusinessCardAutoCompleteWatcher(EditBusinessCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        // If the flag is set, it is cleared and this change starts no search, so it blocks exactly
        // one edit.
        if(!EditBusinessCardActivity.isAutoSearchEnabled(this.activity)) {
            if(!EditBusinessCardActivity.isLoadingCompanies(this.activity)) {
                // Blank or whitespace-only text starts no search. Otherwise the trimmed text is
                // searched, e.g. "  Acme " searches for "Acme".
                if(!TextUtils.isEmpty(EditBusinessCardActivity.getCompanyEdit(this.activity).getText().toString().trim())) {
                    CharSequence text = EditBusinessCardActivity.getCompanyEdit(this.activity).getText();
                    EditBusinessCardActivity.searchCompanies(this.activity, text.toString().trim());
                }
            }
            else {
                EditBusinessCardActivity.setLoadingCompanies(this.activity, false);
            }
        }
        else {
            EditBusinessCardActivity.setAutoSearchEnabled(this.activity, false);
        }
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
