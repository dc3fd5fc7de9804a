/*
 * Opens PublishCircleActivity with an empty bundle, starting it for a result under request code 4.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.shakecard.ui.MyDynamicsActivity;
import com.gartenix.shakecard.ui.PublishCircleActivity;

public class MyDynamicsPublishClickListener implements View.OnClickListener {
	final MyDynamicsActivity activity;

	public MyDynamicsPublishClickListener(MyDynamicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startPageForResult(activity,
				PublishCircleActivity.class, new Bundle(), 4);
	}
}
