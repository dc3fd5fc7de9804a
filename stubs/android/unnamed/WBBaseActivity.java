// Stands in for Umeng social's Sina Weibo callback screen (com.umeng.socialize.media.WBShareCallBackActivity),
// relocated into unnamed. The Weibo app opens it to return a share's outcome; no Weibo app exists
// here, so it has nothing to pass on and closes at once.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives the Weibo app's answer to a share and closes.
 */
public class WBBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
