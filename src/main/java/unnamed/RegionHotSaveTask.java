/*
 * Replaces the stored RegionHot rows with the given regions on a background thread. All existing
 * rows are deleted first, then each Region is copied into a RegionHot by a JSON round trip,
 * stamped with the current time and saved.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.business.model.Region;
import com.gartenix.business.model.RegionHot;
import com.gartenix.shakecard.ui.CitySelect2Activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RegionHotSaveTask extends AsyncTask {
    final CitySelect2Activity activity;
    /**
     * Raw list whose elements are cast to Region one at a time, so a non-Region element fails only
     * its own step.
     */
    private final ArrayList regions;

    public RegionHotSaveTask(CitySelect2Activity activity, ArrayList list) {
        super();
        this.activity = activity;
        this.regions = list;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return this.saveRegions();
    }

    @Override
    protected void onPostExecute(Object object) {
        this.finishSave((Void) object);
    }

    protected Void saveRegions(Void... params) {
        CitySelect2Activity.getDbHelper(this.activity).deleteAll(RegionHot.class);
        int i = 0;
        while (i < this.regions.size()) {
            // A failure is printed and that region skipped, so the rest are still saved; the
            // earlier delete is not undone.
            try {
                RegionHot regionHot = JsonUtil.fromJson(JsonUtil.toJson((Region) this.regions.get(i)), RegionHot.class);
                // The timestamp has pattern yyyyMMdd HHmmssSSS, with Latin digits whatever the device locale.
                regionHot.setTimestamp(new SimpleDateFormat("yyyyMMdd HHmmssSSS", Locale.US).format(new Date(System.currentTimeMillis())));
                CitySelect2Activity.getDbHelper(this.activity).save(regionHot);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ++i;
        }
        return null;
    }

    protected void finishSave(Void v) {
    }
}
