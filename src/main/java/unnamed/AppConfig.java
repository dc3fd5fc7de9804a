package unnamed;

/**
 * 页面间共用的请求码
 */
public class AppConfig {
	/**
	 * 打开拍名片页（CameraActivity）时用的请求码
	 */
	public static final int MSG_SHARE_DONE = 10;
}
