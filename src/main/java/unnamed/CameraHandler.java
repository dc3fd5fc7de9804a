package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gartenix.shakecard.customcamera.CameraActivity;
import com.gartenix.shakecard.ui.ScanningCardActivity;

/** Card camera messages: what=1 carries the photo path (taken or picked) and opens ScanningCardActivity with this screen's card type; other messages mean capture failed. */
public class CameraHandler extends Handler {
	final CameraActivity activity;

	public CameraHandler(CameraActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Re-enable the shutter either way so the next tap can shoot again
		CameraActivity.setCapturing(activity, false);
		String path = msg.obj instanceof String ? (String) msg.obj : null;
		if (msg.what == CameraManager.MSG_PICTURE_SAVED && !TextUtils.isEmpty(path)) {
			Bundle bundle = new Bundle();
			bundle.putString("path", path);
			bundle.putInt(ScanningCardActivity.KEY_TYPE, CameraActivity.getCameraType(activity));
			activity.startPageForResult(activity, ScanningCardActivity.class, bundle, CameraActivity.resultRequest);
		} else {
			ToastUtil3.show(activity, "没有拿到照片，请重试");
		}
	}
}
