/*
 * Handles the confirm button of the city-switch dialog: it closes the dialog, makes the chosen
 * region the current one and stores it with today's date in preferences, then has the city picker
 * show the new region's name.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.FindBusinessActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CityConfirmClickListener implements View.OnClickListener {
	final FindBusinessActivity activity;
	public CityConfirmClickListener(FindBusinessActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		FindBusinessActivity.getSwitchCityDialog(activity).dismiss();
		// The selected id becomes the previous id first, so the saved preference and the picker
		// both use the same value.
		AppConstants.previousRegionId = AppConstants.selectedRegionId;
		PreferenceUtil.putInt(activity, "current_city", AppConstants.previousRegionId);
		// 取得系统日期
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		// The date is written as eight digits (year, month, day) in the device's default locale,
		// the same format DismissDateClickListener saves.
		String currentDate = formatYMD.format(new Date(System.currentTimeMillis()));
		PreferenceUtil.save(activity, "save_date", currentDate);
		FindBusinessActivity.getCityPicker(activity).loadCityName(AppConstants.previousRegionId);
	}

}
