/*
 * Handles the dismiss button of the city-switch dialog: it records today's date under save_date,
 * leaving the current city unchanged, then closes the dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.shakecard.ui.FindBusinessActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DismissDateClickListener implements View.OnClickListener {
    final FindBusinessActivity activity;

    public DismissDateClickListener(FindBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 取得系统日期
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String currentDate = formatYMD.format(new Date(System.currentTimeMillis()));
        // Saving the date here as well as in CityConfirmClickListener means both confirming and
        // dismissing update the same save_date key.
        PreferenceUtil.save(activity, "save_date", currentDate);
        FindBusinessActivity.getSwitchCityDialog(activity).dismiss();
    }

}
