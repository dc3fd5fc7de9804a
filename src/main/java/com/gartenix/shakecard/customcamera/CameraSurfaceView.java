/*
 * Preview surface that drives the shared CameraManager from its own surface lifecycle. The camera
 * opens when the surface is created, and the callback is told only if opening succeeded. The
 * camera closes when the surface is destroyed.
 */
package com.gartenix.shakecard.customcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.CameraManager;

/** Camera preview: opens the camera and tells the Callback when created, closes it when destroyed. */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private CameraManager.Callback mCallback;

	public CameraSurfaceView(Context context) {
		this(context, null);
	}

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers this view as its own holder callback so that the surface events below arrive
		// here.
		getHolder().addCallback(this);
	}

	public void setmCallback(CameraManager.Callback callback) {
		this.mCallback = callback;
	}

	public SurfaceHolder getSurfaceHolder() {
		return getHolder();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Nothing is reported when openCamera returns false or when no callback has been set yet.
		if (CameraManager.getInstance().openCamera() && mCallback != null) {
			mCallback.onCameraReady();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Closes the camera whether or not the earlier open succeeded.
		CameraManager.getInstance().closeCamera();
	}
}
