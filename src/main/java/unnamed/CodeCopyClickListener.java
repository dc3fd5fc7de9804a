/*
 * Click handler that passes the code fixed at construction to the adapter's static shareBySms
 * helper, so each row shares its own code string.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.RecommendCodeActivity;

public class CodeCopyClickListener implements View.OnClickListener {

	final RecommendCodeActivity.CodeAdapter adapter;
	private final String code;
	
	public CodeCopyClickListener(RecommendCodeActivity.CodeAdapter adapter, String code){
		this.adapter = adapter;
		this.code = code;
	}
	
	@Override
	public void onClick(View v) {
		RecommendCodeActivity.CodeAdapter.shareBySms(adapter, code);
	}

}
