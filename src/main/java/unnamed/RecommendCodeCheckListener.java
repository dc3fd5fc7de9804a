/*
 * Reloads the recommend list whenever the checked state changes, in either direction; the new
 * checked value itself is not used here.
 */
package unnamed;

import android.widget.CompoundButton;

import com.gartenix.shakecard.ui.RecommendCodeActivity;

public class RecommendCodeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final RecommendCodeActivity activity;
	
	public RecommendCodeCheckListener(RecommendCodeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		RecommendCodeActivity.reloadRecommendList(activity);
	}
}
