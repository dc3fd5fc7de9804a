/*
 * Runs on the Timer's thread each tick and hands the view update to ProgressUiUpdater on the
 * adapter's activity UI thread. It passes along its own Timer so the updater can stop the polling.
 */
package unnamed;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final ChatMessageAdapter adapter;
    private final ChatMessageAdapter.MessageViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    ProgressTimerTask(ChatMessageAdapter chatMessageAdapter, ChatMessageAdapter.MessageViewHolder holder, EMMessage message, Timer timer) {
        this.adapter = chatMessageAdapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        adapter.activity.runOnUiThread(new ProgressUiUpdater(this, holder, message, timer));
    }
}
