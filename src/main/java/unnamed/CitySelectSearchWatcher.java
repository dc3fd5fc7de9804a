/*
 * Switches the city selection screen between its city list and a name search as the search text
 * changes, acting only after each edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.gartenix.shakecard.ui.CitySelect2Activity;

/**
 * 城市选择搜索城市变动监听
 */
public class CitySelectSearchWatcher implements TextWatcher {
    final CitySelect2Activity activity;

    public CitySelectSearchWatcher(CitySelect2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text that is blank after trimming, such as three spaces, counts as cleared; the search
        // below still uses the untrimmed text.
        if (TextUtils.isEmpty(editable.toString().trim())) {
            CitySelect2Activity.getHeaderView(this.activity).setVisibility(View.VISIBLE);
            CitySelect2Activity.getCityListView(this.activity).setVisibility(View.VISIBLE);
            CitySelect2Activity.getSearchListView(this.activity).setVisibility(View.GONE);
            CitySelect2Activity.getEmptyView(this.activity).setVisibility(View.GONE);
        } else {
            // Earlier results are cleared before the lookup, and code 5 sends the answer to
            // CitySelectCallback, which then shows either the search list or the empty view.
            CitySelect2Activity.getSearchRegions(this.activity).clear();
            CitySelect2Activity.getHeaderView(this.activity).setVisibility(View.GONE);
            CitySelect2Activity.getCityListView(this.activity).setVisibility(View.GONE);
            CitySelect2Activity.getRegionLoader(this.activity).loadRegionsByName(editable.toString(), 5);
        }
    }
}
