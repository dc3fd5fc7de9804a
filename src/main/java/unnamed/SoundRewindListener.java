/*
 * Completion listener for the shake sound; rewinding to zero lets the next start() play the clip
 * from the beginning.
 */
package unnamed;

import android.media.MediaPlayer;

class SoundRewindListener
implements MediaPlayer.OnCompletionListener
{
	final ShakeFragment fragment;

	SoundRewindListener(ShakeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		mediaPlayer.seekTo(0);
	}
}
