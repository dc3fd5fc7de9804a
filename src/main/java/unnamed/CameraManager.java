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

/** Card camera (android.hardware.Camera): open, preview, flash, capture. The photo is turned upright, its center cropped to the frame and saved as jpg; the path goes to the caller's Handler as what=1, what=0 on failure. */
public class CameraManager {
	private static final String TAG = "CameraManager";
	/** Max long side of the saved photo in pixels */
	private static final int MAX_PICTURE_SIDE = 1600;

	public static final int MSG_PICTURE_SAVED = 1;
	public static final int MSG_PICTURE_FAILED = 0;

	private static CameraManager instance;

	private Camera camera;
	private boolean previewing;
	private Point previewSize = new Point(0, 0);

	/** Called when the camera is open and preview can start. */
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

	/** Opens the back camera; true if already open, false if it cannot be opened. */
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

	/** Portrait preview on holder; preview and picture sizes have the aspect ratio closest to screenRate (long/short side). */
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

	/** Current preview size (landscape: x is the long side); 0x0 before preview. */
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

	/** Takes a picture, saves its center width x height (in portrait preview pixels) and reports to handler. */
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

	/** Turns the photo upright, crops the center into AppConstants.UPLOAD_DIR and returns the path; null if it cannot be decoded or saved. */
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
		// The frame is measured on the portrait preview (width = short side); scale to photo pixels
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

	/** Size with aspect ratio (long/short) closest to rate; on ties the larger area. */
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
