package unnamed;

import android.graphics.Color;

/** Background colors of in-page message bars (DialogBuilder). */
public enum ToastStyle {
	/** Normal, grey */
	DEFAULT(Color.argb(0xCC, 0x42, 0x42, 0x42)),
	/** Error, red */
	ERROR(Color.argb(0xCC, 0xE5, 0x39, 0x35)),
	/** Warning, orange */
	ALERT(Color.argb(0xCC, 0xFB, 0x8C, 0x00)),
	/** Notice (e.g. no more data), blue */
	NOTICE(Color.argb(0xCC, 0x1E, 0x88, 0xE5));

	private final int backgroundColor;

	ToastStyle(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
}
