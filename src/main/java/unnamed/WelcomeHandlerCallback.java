package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gartenix.shakecard.ui.AllTabActivity;
import com.gartenix.shakecard.ui.GuideActivity;
import com.gartenix.shakecard.ui.MainActivity;
import com.gartenix.shakecard.ui.WelcomeActivity;

/** Screen after the splash: guide on first run, main tabs with a saved login, else login/register choice. */
public class WelcomeHandlerCallback implements Handler.Callback {
	public static final int MSG_NEXT_PAGE = 1;
	/** Set once the guide has been shown */
	static final String KEY_GUIDE_SHOWN = "isGuideShown";
	final WelcomeActivity activity;

	public WelcomeHandlerCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != MSG_NEXT_PAGE || activity.isFinishing()) {
			return false;
		}
		if (!PreferenceUtil.getBoolean(activity, KEY_GUIDE_SHOWN)) {
			PreferenceUtil.putBoolean(activity, KEY_GUIDE_SHOWN, true);
			activity.startPage(activity, GuideActivity.class);
		} else if (!TextUtils.isEmpty(SessionHolder.sessionId) && WelcomeActivity.getState(activity) == 0) {
			// Saved login still loading the current card; retry shortly
			activity.handler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 200);
			return true;
		} else if (AppConstants.currentCard != null) {
			activity.startPage(activity, AllTabActivity.class);
		} else {
			activity.startPage(activity, MainActivity.class);
		}
		activity.finish();
		return true;
	}
}
