/*
 * Does the same for the main city list: the tapped city region goes back under "city" with
 * RESULT_CITY_CHANGED, then the picker closes.
 */
package unnamed;

import com.gartenix.shakecard.ui.AttentionActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.CitySelect2Activity;

import java.io.Serializable;

public class CitySelectItemClickListener2 implements AdapterView.OnItemClickListener {
    final CitySelect2Activity activity;

    public CitySelectItemClickListener2(CitySelect2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Intent intent = activity.getIntent();
        // Index i addresses the city-region list, so this listener belongs on the view backed by
        // that list.
        intent.putExtra("city", (Serializable) CitySelect2Activity.getCityRegions(activity).get(i));
        activity.setResult(AttentionActivity.RESULT_CITY_CHANGED, intent);
        activity.onBackPressed();
    }
}
