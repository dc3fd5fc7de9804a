package unnamed;

import android.os.Environment;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.User;

/**
 * 全局常量与当前登录状态
 */
public class AppConstants {
	/**
	 * 当前登录用户
	 */
	public static User currentUser;
	/**
	 * 当前用户的主名片
	 */
	public static Card currentCard;
	/**
	 * 子页面办成后回给上一页的结果码（拍名片、选地址、提现等），与 RESULT_OK 区分
	 */
	public static final int DEFAULT_REGION_TYPE = 20;
	/**
	 * 拍照、裁剪图片存放的本地目录，以 / 结尾
	 */
	public static final String UPLOAD_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/shakecard/upload/";
	/**
	 * 活动详情页地址前缀，后接活动 id 和 ".html"
	 */
	public static final String ACTIVITY_URL = "http://www.cardapp.example/activity/";
	/**
	 * 名片详情网页地址前缀，后接名片 id 和 ".html"（分享名片时的链接）
	 */
	public static final String CARD_DETAILS_URL = "http://www.cardapp.example/card/";
	/**
	 * 企业主页网页地址前缀，后接企业 id 和 ".html"（分享企业时的链接）
	 */
	public static final String COMPANY_DETAILS_URL = "http://www.cardapp.example/company/";
	/**
	 * 动态详情、评论等页面有改动（赞、评论、删除）时回给上一页的结果码，上一页据此刷新（同 DEFAULT_REGION_TYPE）
	 */
	public static final int RESULT_REFRESH = DEFAULT_REGION_TYPE;
	/**
	 * 子页面（发表评论、编辑公司简介）完成后的结果码，同 DEFAULT_REGION_TYPE
	 */
	public static final int RESULT_CODE = DEFAULT_REGION_TYPE;
	/**
	 * 当前选中（定位到）的城市区域 id，0 表示还没有
	 */
	public static int selectedRegionId;
	/**
	 * 找商机正在看的城市区域 id（存在 current_city），0 表示还没有
	 */
	public static int previousRegionId;
	/**
	 * 发表页从相册选图片的请求码
	 */
	public static final int MSG_SCAN_SUCCESS = 1;
	/**
	 * 发表页拍照的请求码
	 */
	public static final int MSG_SCAN_FAILED = 2;
	/**
	 * 发表一条动态最多可带的图片张数
	 */
	public static final int DEFAULT_CARD_TYPE = 9;

	/**
	 * 打开拍名片页（CameraActivity）时用的请求码（同 AppConfig.MSG_SHARE_DONE）
	 */
	public static final int MSG_SHARE_DONE = 10;

	/**
	 * 我的名片张数（MyCardListActivity 取到名片列表后记下）；新建名片的默认名称为"名片" + (张数 + 1)
	 */
	public static int pendingRequestId;

	/**
	 * 我的页的红点计数（WebSocket 推来的累加数）和红点开关；_RED 与 _DOT、ALL_MIME_RED 与 UNREAD_TOTAL
	 * 是同一个键。
	 */
	public static final String KEY_NOTIFICATION = "notification";
	public static final String KEY_RELATION_STATUS = "relation_status";
	public static final String KEY_MY_STATUS = "my_status";
	public static final String KEY_MY_VISITORS = "my_visitors";
	public static final String KEY_LEAVE_MESSAGE = "leave_message";
	public static final String KEY_COMPANY_STATUS = "company_status";
	public static final String KEY_MY_STATUS_DOT = "my_status_dot";
	public static final String KEY_MY_VISITORS_DOT = "my_visitors_dot";
	public static final String KEY_LEAVE_MESSAGE_DOT = "leave_message_dot";
	public static final String KEY_COMPANY_STATUS_DOT = "company_status_dot";
	public static final String KEY_MY_STATUS_RED = KEY_MY_STATUS_DOT;
	public static final String KEY_MY_VISITORS_RED = KEY_MY_VISITORS_DOT;
	public static final String KEY_LEAVE_MESSAGE_RED = KEY_LEAVE_MESSAGE_DOT;
	public static final String KEY_COMPANY_STATUS_RED = KEY_COMPANY_STATUS_DOT;
	public static final String KEY_UNREAD_TOTAL = "all_mine_red";
	public static final String KEY_ALL_MIME_RED = KEY_UNREAD_TOTAL;
}
