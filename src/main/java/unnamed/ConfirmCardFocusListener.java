/*
 * Moves the cursor to the end of an EditText's text whenever that field gains focus, by setting
 * the text back onto the field and then selecting its end; losing focus does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.gartenix.shakecard.ui.ConfirmCardInfoActivity;

public class ConfirmCardFocusListener implements View.OnFocusChangeListener {

	final ConfirmCardInfoActivity activity;

	public ConfirmCardFocusListener(ConfirmCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The casts require this listener to be attached only to EditText views; any other view
		// would throw ClassCastException.
		if (hasFocus) {
			// Re-set the text and move the cursor to its end
			CharSequence text = ((EditText) v).getText();
			((EditText) v).getSelectionEnd();
			((EditText) v).setText(text);
			((EditText) v).setSelection(text.length());
		}
	}

}
