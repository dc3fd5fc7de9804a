/*
 * Focus listener that moves the cursor to the end of an EditText's text when the field gains
 * focus.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.gartenix.shakecard.ui.EditCompanyCardActivity;

public class CompanyFocusSelectListener implements View.OnFocusChangeListener {
    final EditCompanyCardActivity activity;

    public CompanyFocusSelectListener(EditCompanyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            // The view must be an EditText, or the cast throws. Setting the same text back and
            // selecting at its length puts the cursor after the last character, e.g. at 5 for
            // "hello". Losing focus does nothing.
            CharSequence text = ((EditText)view).getText();
            ((EditText)view).getSelectionEnd();
            ((EditText)view).setText(text);
            ((EditText)view).setSelection(text.length());
        }
    }
}
