/*
 * An AsyncTask that waits one second on a background thread and then, back on the main thread,
 * ends the history list's refreshing state. HistoryHandler starts it for message 1.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.shakecard.ui.WithdrawalsHistoryActivity;

class HistoryRefreshTask extends AsyncTask<Void, Void, Void> {

    final HistoryHandler handler;

    HistoryRefreshTask(HistoryHandler historyHandler) {
        handler = historyHandler;
    }

    @Override
    protected Void doInBackground(Void... paramArrayOfParams) {
        return doDelay(paramArrayOfParams);
    }

    @Override
    protected void onPostExecute(Void paramGridView) {
        finishLoading(paramGridView);
    }

    protected Void doDelay(Void... paramArrayOfParams) {
        try {
            // An interrupt only prints the stack trace; the task still completes and ends the
            // refresh.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void finishLoading(Void paramGridView) {

        super.onPostExecute(paramGridView);
        if (WithdrawalsHistoryActivity.getListView(handler.activity).isRefreshing()) {
            WithdrawalsHistoryActivity.getListView(handler.activity).onRefreshComplete();
        }
    }

}
