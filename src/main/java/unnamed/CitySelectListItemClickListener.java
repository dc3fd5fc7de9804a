/*
 * Returns the tapped city from the city list to the calling screen as the "city" extra with
 * RESULT_CITY_CHANGED, then closes the page.
 */
package unnamed;

import com.gartenix.shakecard.ui.AttentionActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.CitySelect2Activity;

/**
 * 城市选择城市点击监听
 */
public class CitySelectListItemClickListener implements AdapterView.OnItemClickListener {
    final CitySelect2Activity activity;

    public CitySelectListItemClickListener(CitySelect2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // position 0 is the list header, so items are offset by one
        if (CitySelect2Activity.getCityAdapter(this.activity).getCount() > 0 && i <= CitySelect2Activity.getCityAdapter(this.activity).getCount() && i > 0) {
            // Example: with 3 cities, positions 1 to 3 return regions 0 to 2, while position 0 and
            // any position above 3 do nothing; with an empty adapter every tap is ignored.
            Intent intent = this.activity.getIntent();
            intent.putExtra("city", CitySelect2Activity.getCityAdapter(this.activity).getRegion(i - 1));
            this.activity.setResult(AttentionActivity.RESULT_CITY_CHANGED, intent);
            this.activity.onBackPressed();
        }
    }
}
