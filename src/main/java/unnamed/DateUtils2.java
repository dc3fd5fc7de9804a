package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 列表里的时间显示：今天 / 昨天 / 前天 + 时分，今年的显示月日时分，更早的带年份。
 */
public class DateUtils2 {

	public static String formatTime(Date date) {
		if (date == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTime(date);
		String hourMinute = new SimpleDateFormat("HH:mm").format(date);
		if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
		}
		int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return "今天 " + hourMinute;
		} else if (days == 1) {
			return "昨天 " + hourMinute;
		} else if (days == 2) {
			return "前天 " + hourMinute;
		}
		return new SimpleDateFormat("MM-dd HH:mm").format(date);
	}

	/**
	 * 同 formatTime：会话、名片列表里的时间。
	 */
	public static String formatDate(Date date) {
		return formatTime(date);
	}
}
