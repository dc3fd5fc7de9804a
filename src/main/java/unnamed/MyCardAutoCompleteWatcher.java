/*
 * Text watcher for the company field on the my-card editor that sends the trimmed text as a
 * company query after each edit. The initialized flag and the searching flag can each suppress one
 * edit, and each is cleared as it does so.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartenix.shakecard.ui.EditMyCardActivity;

public class MyCardAutoCompleteWatcher implements TextWatcher {
    final EditMyCardActivity activity;

    public MyCardAutoCompleteWatcher(EditMyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        if(!EditMyCardActivity.isInitialized(this.activity)) {
            // The suggestion click listener sets this flag before filling the field, so picking a
            // name does not query it again.
            if(!EditMyCardActivity.isCompanySearching(this.activity)) {
                String query = EditMyCardActivity.getCompanyEdit(this.activity).getText().toString();
                // Unlike the business-card watcher, empty or blank text is still sent, as an empty
                // query.
                EditMyCardActivity.onCompanyQuery(this.activity, query.trim());
            }
            else {
                EditMyCardActivity.setCompanySearching(this.activity, false);
            }
        }
        else {
            EditMyCardActivity.setInitialized(this.activity, false);
        }
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
