/*
 * Completion listener for the found-sound player; rewinding to position zero lets the next start()
 * replay the clip from the beginning.
 */
package unnamed;

import android.media.MediaPlayer;

class AlertRewindListener
implements MediaPlayer.OnCompletionListener{
	final ShakeFragment fragment;

	AlertRewindListener(ShakeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		mediaPlayer.seekTo(0);
	}
}
