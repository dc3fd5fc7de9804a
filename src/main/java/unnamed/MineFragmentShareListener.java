/*
 * Reports the outcome of a share started from the mine page as a short toast on the fragment's
 * activity. The toast names the platform, followed by a success, failure or cancel message.
 */
package unnamed;

import android.widget.Toast;

import com.gartenix.shakecard.ui.MineFragment;
import com.umeng.socialize.UMShareListener;

public class MineFragmentShareListener implements UMShareListener {
	final MineFragment mineFragment;

	public MineFragmentShareListener(MineFragment mineFragment) {
		this.mineFragment = mineFragment;
	}

	@Override
	public void onResult(SHARE_MEDIA media) {
		// getActivity is read when the callback fires, so the toast uses the activity the fragment
		// is attached to at that moment.
		Toast.makeText(mineFragment.getActivity(), media + " 分享成功啦", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onError(SHARE_MEDIA media, Throwable error) {
		Toast.makeText(mineFragment.getActivity(), media + " 分享失败啦", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onCancel(SHARE_MEDIA media) {
		Toast.makeText(mineFragment.getActivity(), media + " 分享取消了", Toast.LENGTH_SHORT)
				.show();
	}
}
