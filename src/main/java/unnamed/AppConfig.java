package unnamed;

/**
 * 页面间共用的请求码
 */
public class AppConfig extends AppConstants {
	/**
	 * 打开拍名片页（CameraActivity）时用的请求码
	 */
	public static final int MSG_SHARE_DONE = 10;

	/**
	 * 名片详情网页地址前缀，后接名片 id 和 ".html?type=1&userId=…"
	 */
	public static final String cardPageUrl = "http://www.cardapp.example/card/";
	/**
	 * 在名片列表里接受好友请求后回给上一页的结果码，上一页据此刷新（同 DEFAULT_REGION_TYPE）
	 */
	public static final int RESULT_ACCEPTED = DEFAULT_REGION_TYPE;
	/**
	 * 新朋友列表里接受好友请求后回给上一页的结果码（同 DEFAULT_REGION_TYPE）
	 */
	public static final int RESULT_CODE = DEFAULT_REGION_TYPE;
}
