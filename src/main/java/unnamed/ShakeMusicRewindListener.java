/*
 * Completion listener that seeks the finished player back to position 0. It does not start
 * playback again.
 */
package unnamed;

import android.media.MediaPlayer;

import com.gartenix.shakecard.ui.ShakeActivity;

public class ShakeMusicRewindListener implements android.media.MediaPlayer.OnCompletionListener {
    final ShakeActivity activity;

    public ShakeMusicRewindListener(ShakeActivity shakeactivity) {
        activity = shakeactivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        mediaplayer.seekTo(0);
    }
}
