/*
 * The phone's microphone and speaker: a MediaRecorder writes its output file when stopped, an AMR
 * recording of silence as long as it ran (AMR-NB 12.2: a 6-byte header, then a 32-byte frame per
 * 20 ms); the media player plays a file for the length its frames give (install).
 */
package host;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaRecorder.class)
public class HostMicrophone extends ShadowMediaRecorder {
	private String path;
	private long started;

	/** Lets the media player play any file: a recording for its length, anything else for 300 ms. */
	public static void install() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			Object path = ReflectionHelpers.getField(source, "dataSource");
			File file = path instanceof String ? new File((String) path) : null;
			int millis = file != null && file.isFile() ? (int) Math.max(300, (file.length() - 6) / 32 * 20) : 300;
			return new ShadowMediaPlayer.MediaInfo(millis, 0);
		});
	}

	@Override
	@Implementation
	protected void setOutputFile(String path) {
		super.setOutputFile(path);
		this.path = path;
	}

	@Override
	@Implementation
	protected void start() {
		super.start();
		started = System.currentTimeMillis();
	}

	@Override
	@Implementation
	protected void stop() {
		super.stop();
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
			byte[] frame = new byte[32];
			frame[0] = 0x3C;
			for (long t = started; t < System.currentTimeMillis(); t += 20) {
				out.write(frame);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
