/*
 * Focus listener that hides an EditText's hint while the field has focus. It stores the hint in
 * the view's tag and puts it back when focus is lost.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.gartenix.shakecard.ui.EditMyCardActivity;

public class MyCardHintFocusListener implements View.OnFocusChangeListener {
    final EditMyCardActivity activity;

    public MyCardHintFocusListener(EditMyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        EditText editText = (EditText)view;
        if(!hasFocus) {
            // This depends on the focus-gain branch having stored the hint in the tag first.
            editText.setHint(editText.getTag().toString());
        }
        else {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        }
    }
}
