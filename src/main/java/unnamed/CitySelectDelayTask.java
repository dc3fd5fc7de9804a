/*
 * Waits two minutes on a background thread, then, on the UI thread, tells the city selection
 * activity held by its starter that the delay is over. An interrupted sleep is printed and the
 * notice then runs early.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.shakecard.ui.CitySelect2Activity;

/**
 * 等待两分钟后通知城市选择页面
 */
class CitySelectDelayTask extends AsyncTask {
    final CitySelectDelayStarter owner;

    CitySelectDelayTask(CitySelectDelayStarter starter) {
        super();
        this.owner = starter;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return this.waitBeforeStop();
    }

    @Override
    protected void onPostExecute(Object object) {
        this.finishDelay((Void) object);
    }

    protected Void waitBeforeStop(Void... params) {
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void finishDelay(Void v) {
        super.onPostExecute(v);
        CitySelect2Activity.onDelayFinished(this.owner.activity);
    }
}
