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
}
