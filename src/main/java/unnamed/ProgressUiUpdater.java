/*
 * Runs on the UI thread once per timer tick for an image being sent, showing message.progress as a
 * percentage. It stops the timer once the message has succeeded or failed.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.R;
import com.easemob.chat.EMMessage;

import java.util.Timer;

class ProgressUiUpdater implements Runnable {
    final ProgressTimerTask timerTask;
    private final ChatMessageAdapter.MessageViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    ProgressUiUpdater(ProgressTimerTask progressTimerTask, ChatMessageAdapter.MessageViewHolder holder, EMMessage message, Timer timer) {
        this.timerTask = progressTimerTask;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        // The indicators are shown on every tick, so a send still running at progress 40 displays
        // "40%" and the timer keeps going.
        holder.progress.setVisibility(View.VISIBLE);
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(message.progress + "%");
        if (message.status == EMMessage.Status.SUCCESS) {
            holder.progress.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            timer.cancel();

        } else if (message.status == EMMessage.Status.FAIL) {
            // Failure also reveals the status icon, which opens the resend prompt, and shows a
            // toast that joins the send-fail and connection-failure strings.
            holder.progress.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
            ToastUtil3.show(timerTask.adapter.activity, timerTask.adapter.activity.getString(R.string.send_fail) + timerTask.adapter.activity.getString(R.string.connect_failuer_toast));
            timer.cancel();

        }
    }
}
