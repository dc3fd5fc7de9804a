/*
 * Runs a full-screen camera preview with a centered mask rectangle, and takes a photo or picks an
 * image from the gallery. onCreate reads the camera type from the intent bundle, binds the views
 * and sizes them. The camera preview starts only when the surface view calls back onCameraReady. A
 * shutter press and a gallery pick both end as a message to the CameraHandler, and the capturing
 * flag blocks repeat shots while one is pending. A RESULT_OK from request code resultRequest
 * closes the activity with RESULT_DONE.
 */
package com.gartenix.shakecard.customcamera;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gartenix.shakecard.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CameraHandler;
import unnamed.CameraManager;
import unnamed.ScreenUtils;

public class CameraActivity extends BaseActivity implements CameraManager.Callback, View.OnClickListener {

	ImageButton captureButton;
	CameraSurfaceView surfaceView = null;
	MaskView maskView = null;
	/**
	 * Stays -1 until adjustLayout stores the screen rate, which onCameraReady then passes to
	 * startPreview.
	 */
	float previewScale = -1;
	private boolean capturing;
	/**
	 * Mask size in dp; onCameraReady and the shutter listener convert it to pixels before use.
	 */
	int maskWidth = 300;
	int maskHeight = 420;
	private boolean black;
	
	/**
	 * Computed on the first shutter press and then reused, so the mask-to-preview scaling runs
	 * once per activity instance.
	 */
	Point previewSize = null;

	private int reservedSize = 320;

	private ImageButton flashButton;
	private LinearLayout bottomLayout;
	private Button cancelButton;
	private Button albumButton;

	private boolean flashOn = false;
	public static final String typeKey = "type";
	private int cameraType;
	public final static int unusedFive = 5;
	/**
	 * Request codes for startActivityForResult: requestPick is the gallery pick, and resultRequest
	 * is only checked in onActivityResult.
	 */
	public final static int resultRequest = 4;
	public final static int requestPick = 1;
	public final static int unusedOne = 1;

	private String reservedText = "";

	private Bitmap bitmap;

	private static final String logTag = "Orvan";

	/**
	 * Receives MSG_PICTURE_SAVED messages from both takePicture and handleImageUri.
	 */
	private Handler handler = new CameraHandler(this);

	/**
	 * Static accessors let other classes read cameraType and set the capturing flag.
	 */
	public static void setCapturing(CameraActivity activity, boolean capturing) {
		activity.capturing = capturing;
	}

	public static int getCameraType(CameraActivity activity) {
		return activity.cameraType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without the bundle, cameraType keeps its default of 0.
		Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			cameraType = bundle.getInt(typeKey);
		}

		setContentView(R.layout.activity_camera_custom);

		initViews();

		// Must come after initViews, because it resizes surfaceView and captureButton.
		adjustLayout();

		captureButton.setOnClickListener(new CaptureClickListener());
	}

	private void initViews() {
		surfaceView = (CameraSurfaceView) findViewById(R.id.capture_preview);
		surfaceView.setmCallback(this);
		captureButton = (ImageButton) findViewById(R.id.capture_capture_btn);
		maskView = (MaskView) findViewById(R.id.capture_mask_view);
		flashButton = (ImageButton) findViewById(R.id.capture_flash);
		bottomLayout = (LinearLayout) findViewById(R.id.capture_bottom);
		cancelButton = (Button) findViewById(R.id.capture_cancel);
		albumButton = (Button) findViewById(R.id.capture_album);
		flashButton.setImageResource(R.drawable.actionbar_flash_mode_off_icon);
		bottomLayout.setBackgroundResource(R.drawable.capture_title_top_bg);
		cancelButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
	}

	/**
	 * 调整surfaceView到全屏，拍照按钮到合适大小
	 */
	private void adjustLayout() {
		android.view.ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		Point screenSize = ScreenUtils.getScreenSize(this);
		params.width = screenSize.x;
		params.height = screenSize.y;
		Log.i(logTag, "screen: w = " + screenSize.x + " y = " + screenSize.y);
		previewScale = ScreenUtils.getScreenRate(this);

		surfaceView.setLayoutParams(params);

		android.view.ViewGroup.LayoutParams params2 = captureButton.getLayoutParams();
		params2.width = ScreenUtils.dipToPx(this, 80);
		params2.height = ScreenUtils.dipToPx(this, 80);

		captureButton.setLayoutParams(params2);

	}

	@Override
	public void onCameraReady() {
		SurfaceHolder holder = surfaceView.getSurfaceHolder();
		CameraManager.getInstance().startPreview(holder, previewScale);

		if (maskView != null) {
			// The mask is converted from dp to pixels and centered on the screen, not on the
			// preview.
			int w = ScreenUtils.dipToPx(this, maskWidth);
			int h = ScreenUtils.dipToPx(this, maskHeight);
			Rect rect = createCenterRect(w, h);
			maskView.setCenterRect(rect);

		}

	}

	/**
	 * Scales a pixel size by the smaller preview-to-screen ratio, reading the preview's y as its
	 * width. For example, a 1280x960 preview on a 1080x1920 screen gives 960/1080 = 0.889 and
	 * 1280/1920 = 0.667, so a 900x1260 mask becomes 600x840.
	 */
	private Point computePreviewSize(int w, int h) {
		int screenWidth = ScreenUtils.getScreenSize(this).x;
		int screenHeight = ScreenUtils.getScreenSize(this).y;

		int previewWidth = CameraManager.getInstance().getPreviewSize().y;
		int previewHeight = CameraManager.getInstance().getPreviewSize().x;

		float scale1 = (float) (previewWidth) / (float) (screenWidth);
		float scale2 = (float) (previewHeight) / (float) (screenHeight);
		float scale = scale1 <= scale2 ? scale1 : scale2;
		int w1 = (int) (w * scale);
		int h1 = (int) (h * scale);
		return new Point(w1, h1);
	}

	private Rect createCenterRect(int width, int height) {
		// Integer halves of screen and rectangle. A 900-wide rectangle on a 1080-wide screen gives
		// left 540 - 450 = 90 and right 990.
		int left = ScreenUtils.getScreenSize(this).x / 2 - width / 2;
		int top = ScreenUtils.getScreenSize(this).y / 2 - height / 2;
		Rect rect = new Rect(left, top, left + width, top + height);
		return rect;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_cancel:
			finish();
			break;
		case R.id.capture_flash:
			// Switches the camera flash and the icon together, so flashOn always matches the icon
			// shown.
			if (!flashOn) {
				CameraManager.getInstance().setFlashMode(CameraManager.FlashMode.ON);
				flashButton.setImageResource(R.drawable.actionbar_flash_mode_on_icon);
				flashOn = true;
			} else {
				CameraManager.getInstance().setFlashMode(CameraManager.FlashMode.OFF);
				flashButton.setImageResource(R.drawable.actionbar_flash_mode_off_icon);
				flashOn = false;
			}
			break;
		case R.id.capture_album:
			openGallery();
			break;
		default:
			break;
		}

	}

	private void openGallery() {
		// With no mounted external storage, a toast is shown and no picker opens.
		if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {// 如果没装SD卡
			Toast.makeText(getApplicationContext(), R.string.mis_error_no_storage_card, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent =	 new Intent(Intent.ACTION_PICK,null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, requestPick);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or one with null data falls through to the resultRequest check, which
		// cannot match because the codes differ.
		if (requestCode == requestPick) {
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				handleImageUri(uri);
				return;
			}
		}
		if (requestCode == resultRequest) {
			if (resultCode == RESULT_OK) {
				setResult(AppConstants.RESULT_DONE);
				finish();
			}
		}
	}
	private void handleImageUri(Uri uri) {

		// Recycles any held bitmap before a new image is handled.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}

		// A file uri carries the path itself; a media uri's path is read from the DATA column. If
		// that query returns no row, fileName stays empty and is still posted.
		String fileName = "file".equals(uri.getScheme()) ? uri.getPath() : "";
		Cursor mCursor = getContentResolver().query(uri, null, null, null, null);
		if (mCursor != null && mCursor.moveToFirst()) {
			// getColumnIndexOrThrow throws IllegalArgumentException if the returned row has no
			// DATA column.
			fileName = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		}
		// The cursor is closed whether or not it had a row.
		if (mCursor != null) {
			mCursor.close();
		}

		Log.i("test", "path: " + fileName);
		Message message = new Message();
		message.obj = fileName;
		// The handler receives the file path as obj.
		message.what = CameraManager.MSG_PICTURE_SAVED;
		handler.sendMessage(message);
	}

	class CaptureClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.capture_capture_btn:
				// The capturing flag stops repeated taps from starting a second takePicture while
				// one is still pending.
				if (!capturing) {

					// 计算缩放比
					if (previewSize == null) {
						previewSize = computePreviewSize(ScreenUtils.dipToPx(CameraActivity.this, maskWidth), ScreenUtils.dipToPx(CameraActivity.this, maskHeight));
					}
					// Asks the camera for the mask region scaled to preview pixels, with the
					// result delivered to handler.
					CameraManager.getInstance().takePicture(previewSize.x, previewSize.y, handler);
					setCapturing(CameraActivity.this, true);
				}

				break;
			}

		}
	}

}
