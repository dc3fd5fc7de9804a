/*
 * Reports the outcome of a share started from the card list as a short toast on the activity. The
 * toast names the platform, followed by a success, failure or cancel message.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.shakecard.ui.MyCardListActivity;
import com.umeng.socialize.UMShareListener;

public class MyCardListShareListener implements UMShareListener {
	final MyCardListActivity activity;

	public MyCardListShareListener(MyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SHARE_MEDIA media) {
		Toast.makeText(activity, media + " 分享成功啦", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onError(SHARE_MEDIA media, Throwable error) {
		Toast.makeText(activity, media + " 分享失败啦", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onCancel(SHARE_MEDIA media) {
		Toast.makeText(activity, media + " 分享取消了", Toast.LENGTH_SHORT)
				.show();
	}
}
