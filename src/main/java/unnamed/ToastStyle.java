package unnamed;

import android.graphics.Color;

/**
 * 页面内提示条（DialogBuilder）的样式：背景色。
 */
public enum ToastStyle {
	/** 普通提示，灰底 */
	DEFAULT(Color.argb(0xCC, 0x42, 0x42, 0x42)),
	/** 出错提示，红底 */
	ERROR(Color.argb(0xCC, 0xE5, 0x39, 0x35)),
	/** 警示提示，橙底 */
	ALERT(Color.argb(0xCC, 0xFB, 0x8C, 0x00)),
	/** 告知提示（如没有更多数据），蓝底 */
	NOTICE(Color.argb(0xCC, 0x1E, 0x88, 0xE5));

	private final int backgroundColor;

	ToastStyle(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
}
