/*
 * Click handler that closes the business-card editor with RESULT_OK, so the activity that launched
 * it receives a success result.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.EditBusinessCardActivity;

public class BusinessCardFinishClickListener implements View.OnClickListener {
    final EditBusinessCardActivity activity;

    public BusinessCardFinishClickListener(EditBusinessCardActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        // The result must be set before finish() for the caller to see it.
        this.activity.setResult(android.app.Activity.RESULT_OK);
        this.activity.finish();
    }
}
