/*
 * Returns the tapped region to the calling screen as the "city" extra with RESULT_CITY_CHANGED,
 * then closes the city selection page.
 */
package unnamed;

import com.gartenix.shakecard.ui.AttentionActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.shakecard.ui.CitySelect2Activity;

import java.io.Serializable;

/**
 * 城市选择地域内容点击监听
 */
public class CitySelectItemClickListener implements AdapterView.OnItemClickListener {
    final CitySelect2Activity activity;

    public CitySelectItemClickListener(CitySelect2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = this.activity.getIntent();
        // The position indexes the region items directly, with no header offset, and the cast
        // selects the Serializable putExtra overload.
        intent.putExtra("city", (Serializable) CitySelect2Activity.getRegionItems(this.activity).get(i));
        this.activity.setResult(AttentionActivity.RESULT_CITY_CHANGED, intent);
        this.activity.onBackPressed();
    }
}
