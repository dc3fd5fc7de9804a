/* The phone's speaker: the console prints when a sound starts, is stopped and has played to its end. */
package host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaPlayer.class)
public class HostSpeaker extends ShadowMediaPlayer {
	@Override
	@Implementation
	protected void start() {
		super.start();
		System.out.println("-- sound: playing " + source());
	}

	@Override
	@Implementation
	protected void _stop() {
		super._stop();
		System.out.println("-- sound: stopped " + source());
	}

	@Override
	public void invokeCompletionListener() {
		System.out.println("-- sound: finished " + source());
		super.invokeCompletionListener();
	}

	private Object source() {
		return getDataSource() == null ? null : ReflectionHelpers.getField(getDataSource(), "dataSource");
	}
}
