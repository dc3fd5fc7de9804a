/*
 * The phone's camera: Robolectric's camera shadow, whose lens sees the image file the console
 * points it at (`camera <file>`); takePicture hands that file's bytes to the JPEG callback. A preview
 * frame of an image file (`qr <file>`) goes to the preview callback as the camera gives it (NV21).
 */
package host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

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

	/** The previewing camera sees this image: one NV21 frame of the preview size, the image scaled to fit, on white. */
	public static void frame(java.io.File image) throws java.io.IOException {
		if (live == null) {
			throw new IllegalStateException("the camera is not previewing");
		}
		Camera.Size size = live.getParameters().getPreviewSize();
		java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(image);
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 128);
		double scale = Math.min((double) size.width / picture.getWidth(), (double) size.height / picture.getHeight());
		int left = (int) (size.width - picture.getWidth() * scale) / 2, top = (int) (size.height - picture.getHeight() * scale) / 2;
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				int px = (int) ((x - left) / scale), py = (int) ((y - top) / scale);
				int rgb = px < 0 || py < 0 || px >= picture.getWidth() || py >= picture.getHeight() ? 0xFFFFFF : picture.getRGB(px, py);
				nv21[y * size.width + x] = (byte) ((((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000);
			}
		}
		((HostCamera) org.robolectric.shadow.api.Shadow.extract(live)).invokePreviewCallback(nv21);
	}
}
