package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/** List times as ImageUtils.formatTime writes them (today/yesterday/day before + time, else date and time). */
public class DateUtils2 {

	public static String formatTime(Date date) {
		return date == null ? "" : ImageUtils.formatTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
	}

	public static String formatDate(Date date) {
		return formatTime(date);
	}
}
