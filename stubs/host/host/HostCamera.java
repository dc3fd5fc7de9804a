package host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera: Robolectric's camera shadow, whose lens sees the image file the console
 * points it at (`camera <file>`); takePicture hands that file's bytes to the JPEG callback.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
	/** What the lens sees: the bytes of an image file, or null (then the picture is empty). */
	public static byte[] view;
	/** The camera that previews now, or null. */
	static Camera live;

	@RealObject
	Camera camera;

	@Override
	@Implementation
	protected void startPreview() {
		super.startPreview();
		live = camera;
	}

	@Override
	@Implementation
	protected void release() {
		super.release();
		if (live == camera) {
			live = null;
		}
	}

	@Override
	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		final byte[] picture = view != null ? view.clone() : new byte[0];
		// like the phone, the callbacks come later on the looper of the thread that opened the camera
		new Handler(Looper.getMainLooper()).post(() -> {
			if (shutter != null) {
				shutter.onShutter();
			}
			if (raw != null) {
				raw.onPictureTaken(null, camera);
			}
			if (jpeg != null) {
				jpeg.onPictureTaken(picture, camera);
			}
		});
	}
}
