/*
 * Runs when playback ends: it frees the owner's player and clears the reference before calling
 * stopPlayVoice, so stopPlayVoice does not release the player a second time.
 */
package unnamed;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayClickListener owner;

	VoicePlayCompletionListener(VoicePlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.mediaPlayer.release();
		owner.mediaPlayer = null;
		owner.stopPlayVoice(); // stop animation
	}
}
