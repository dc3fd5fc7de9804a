package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gartenix.shakecard.customcamera.CameraActivity;
import com.gartenix.shakecard.ui.ScanningCardActivity;

/**
 * 拍名片页的消息：what=1 带照片路径（拍好的或相册里选的），打开识别页 ScanningCardActivity，
 * 名片类型沿用本页的 type；其它消息为拍照失败。
 */
public class CameraHandler extends Handler {
	final CameraActivity activity;

	public CameraHandler(CameraActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 无论成败都放开拍照键，下一次点击可以再拍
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
