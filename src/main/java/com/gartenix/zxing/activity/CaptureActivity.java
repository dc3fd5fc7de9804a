/*
 * Opens the camera once the preview surface exists and tries to decode a QR code from each preview
 * frame. On the first success it stops the camera and starts ScanResultActivity with the decoded
 * text. The camera is released on surface destruction, on pause or on failure; closeCamera does
 * nothing once the camera is null, so these paths may overlap. Whatever ScanResultActivity returns
 * for REQUEST_BIND becomes this activity's result.
 */
package com.gartenix.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.ui.ScanResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import unnamed.BaseActivity;

/** Scans a device QR code with zxing; the bind code (a=uuid&b=major&c=minor) goes to ScanResultActivity (type 2), whose result is returned as is. */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final int REQUEST_BIND = 1;
	private final MultiFormatReader reader = new MultiFormatReader();
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		initBaseViews();
		setTitleText("扫一扫");
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Restricting the formats to QR_CODE keeps the reader from trying other barcode decoders
		// on each frame.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases a camera that opened but then failed to start its preview, so it is not
			// kept open.
			closeCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
					0, 0, size.width, size.height, false);
			String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Closing the camera first removes the preview callback, so later frames cannot start
			// the result screen a second time.
			closeCamera();
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			bundle.putString("result", text);
			startPageForResult(this, ScanResultActivity.class, bundle, REQUEST_BIND);
		} catch (ReaderException e) {
			// no QR code in this frame, wait for the next
		} catch (IllegalArgumentException e) {
			// frame smaller than the preview size
		} finally {
			// Reset runs after every frame, decoded or not, so no reader state carries over to the
			// next frame.
			reader.reset();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_BIND) {
			// The bind screen's result code and data pass through unchanged, and this screen
			// closes with them.
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
