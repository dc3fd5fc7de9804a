/*
 * Click handler that finishes the my-card editor with RESULT_OK, set before finish() so the
 * calling activity receives it.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.EditMyCardActivity;

public class MyCardFinishClickListener implements View.OnClickListener {
    final EditMyCardActivity activity;

    public MyCardFinishClickListener(EditMyCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.setResult(android.app.Activity.RESULT_OK);
        this.activity.finish();
    }
}
