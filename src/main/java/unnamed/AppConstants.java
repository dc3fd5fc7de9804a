package unnamed;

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
}
