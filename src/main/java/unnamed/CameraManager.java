package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * 拍名片用的相机（android.hardware.Camera）：打开、预览、闪光灯、拍照。拍好的照片转成竖向，截取取景框
 * 大小的中间部分存成 jpg，路径以 what=1 发给调用方的 Handler；失败时发 what=0。
 */
public class CameraManager {
	private static final String TAG = "CameraManager";
	/** 存盘照片的长边上限（像素） */
	private static final int MAX_PICTURE_SIDE = 1600;

	public static final int MSG_PICTURE_SAVED = 1;
	public static final int MSG_PICTURE_FAILED = 0;

	private static CameraManager instance;

	private Camera camera;
	private boolean previewing;
	private Point previewSize = new Point(0, 0);

	/**
	 * 相机打开、可以开始预览时回调
	 */
	public interface Callback {
		void onCameraReady();
	}

	public enum FlashMode {
		ON, OFF
	}

	public static synchronized CameraManager getInstance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	/**
	 * 打开后置相机；已打开时直接返回 true，打不开返回 false
	 */
	public synchronized boolean openCamera() {
		if (camera != null) {
			return true;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "open camera failed", e);
			camera = null;
		}
		return camera != null;
	}

	public synchronized void closeCamera() {
		if (camera != null) {
			if (previewing) {
				camera.stopPreview();
				previewing = false;
			}
			camera.release();
			camera = null;
		}
	}

	/**
	 * 在 holder 上竖屏预览，预览和照片尺寸都取宽高比最接近 screenRate（长边/短边）的一档
	 */
	public synchronized void startPreview(SurfaceHolder holder, float screenRate) {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size preview = chooseSize(parameters.getSupportedPreviewSizes(), screenRate);
			if (preview != null) {
				parameters.setPreviewSize(preview.width, preview.height);
				previewSize = new Point(preview.width, preview.height);
			}
			Camera.Size picture = chooseSize(parameters.getSupportedPictureSizes(), screenRate);
			if (picture != null) {
				parameters.setPictureSize(picture.width, picture.height);
			}
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			camera.setParameters(parameters);
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			previewing = true;
		} catch (IOException e) {
			Log.e(TAG, "start preview failed", e);
		} catch (RuntimeException e) {
			Log.e(TAG, "start preview failed", e);
		}
	}

	/**
	 * 当前预览尺寸（横向：x 为长边）；还没预览时为 0x0
	 */
	public Point getPreviewSize() {
		return new Point(previewSize);
	}

	public synchronized void setFlashMode(FlashMode mode) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		String value = mode == FlashMode.ON ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
		List<String> supported = parameters.getSupportedFlashModes();
		if (supported != null && supported.contains(value)) {
			parameters.setFlashMode(value);
			camera.setParameters(parameters);
		}
	}

	/**
	 * 拍照，截取中间 width x height（按竖向预览的像素计）的部分存盘，结果发给 handler
	 */
	public synchronized void takePicture(final int width, final int height, final Handler handler) {
		if (camera == null || !previewing) {
			handler.sendEmptyMessage(MSG_PICTURE_FAILED);
			return;
		}
		previewing = false;
		try {
			camera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(final byte[] data, Camera taken) {
					restartPreview();
					new Thread(new Runnable() {
						@Override
						public void run() {
							String path = saveCenter(data, width, height);
							if (path == null) {
								handler.sendEmptyMessage(MSG_PICTURE_FAILED);
							} else {
								handler.obtainMessage(MSG_PICTURE_SAVED, path).sendToTarget();
							}
						}
					}).start();
				}
			});
		} catch (RuntimeException e) {
			Log.e(TAG, "take picture failed", e);
			restartPreview();
			handler.sendEmptyMessage(MSG_PICTURE_FAILED);
		}
	}

	private synchronized void restartPreview() {
		if (camera != null && !previewing) {
			try {
				camera.startPreview();
				previewing = true;
			} catch (RuntimeException e) {
				Log.e(TAG, "restart preview failed", e);
			}
		}
	}

	/**
	 * 照片转竖向后截中间部分，存到 AppConstants.UPLOAD_DIR，返回路径；解不开或存不下时返回 null
	 */
	private String saveCenter(byte[] data, int width, int height) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		if (longSide <= 0) {
			return null;
		}
		int sample = 1;
		while (longSide / sample > MAX_PICTURE_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (picture == null) {
			return null;
		}
		if (picture.getWidth() > picture.getHeight()) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			Bitmap rotated = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
			if (rotated != picture) {
				picture.recycle();
			}
			picture = rotated;
		}
		// 取景框按竖向预览（宽 = 预览短边）量的，换算到照片像素
		int previewWidth = Math.min(previewSize.x, previewSize.y);
		float scale = previewWidth > 0 ? (float) picture.getWidth() / previewWidth : 1f;
		int cropWidth = Math.min(picture.getWidth(), Math.max(1, (int) (width * scale)));
		int cropHeight = Math.min(picture.getHeight(), Math.max(1, (int) (height * scale)));
		int left = (picture.getWidth() - cropWidth) / 2;
		int top = (picture.getHeight() - cropHeight) / 2;
		Bitmap card = Bitmap.createBitmap(picture, left, top, cropWidth, cropHeight);
		if (card != picture) {
			picture.recycle();
		}

		File dir = new File(AppConstants.UPLOAD_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			card.recycle();
			return null;
		}
		File file = new File(dir, "card_" + new Date().getTime() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			card.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getPath();
		} catch (IOException e) {
			Log.e(TAG, "save picture failed", e);
			return null;
		} finally {
			card.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 宽高比（长边/短边）最接近 rate 的一档，比例相同时取面积大的
	 */
	private static Camera.Size chooseSize(List<Camera.Size> sizes, float rate) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		Camera.Size best = null;
		float bestDiff = Float.MAX_VALUE;
		for (Camera.Size size : sizes) {
			int longSide = Math.max(size.width, size.height);
			int shortSide = Math.min(size.width, size.height);
			if (shortSide == 0) {
				continue;
			}
			float diff = Math.abs((float) longSide / shortSide - rate);
			if (best == null || diff < bestDiff - 0.01f
					|| (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDiff = diff;
			}
		}
		return best;
	}
}
