/*
 * Reports the outcome of a social share as a toast naming the platform, saying it succeeded,
 * failed or was cancelled; only a success also calls activity.submitShare, while errors and
 * cancellations change nothing else.
 */
package unnamed;

import com.gartenix.shakecard.ui.ContactCircleActivity;
import com.umeng.socialize.UMShareListener;

public class ContactCircleShareListener implements UMShareListener {

	final ContactCircleActivity activity;

	public ContactCircleShareListener(ContactCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		ToastUtil.show(activity, platform + " 分享成功啦");
		activity.submitShare();
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		ToastUtil.show(activity, platform + " 分享失败啦");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		ToastUtil.show(activity, platform + " 分享取消了");
	}

}
