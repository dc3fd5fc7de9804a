package unnamed;

import android.os.Environment;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.User;

/** Global constants and the current login state. */
public class AppConstants {
	public static User currentUser;
	/** The current user's main card. */
	public static Card currentCard;
	/** Result code a sub-screen returns when done (card photo, address pick, withdrawal etc.), distinct from RESULT_OK. */
	public static final int RESULT_DONE = 20;
	/** Local dir for taken and cropped photos; ends with /. */
	public static final String UPLOAD_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/shakecard/upload/";
	/** Activity page URL prefix; append the activity id and ".html". */
	public static final String ACTIVITY_URL = "http://www.cardapp.example/activity/";
	/** Card page URL prefix for sharing; append the card id and ".html". */
	public static final String CARD_DETAILS_URL = "http://www.cardapp.example/card/";
	/** Company page URL prefix for sharing; append the company id and ".html". */
	public static final String COMPANY_DETAILS_URL = "http://www.cardapp.example/company/";
	/** Result code telling the previous screen to refresh after likes, comments or deletes (same as RESULT_DONE). */
	public static final int RESULT_REFRESH = RESULT_DONE;
	/** Result code when posting a comment or editing the company intro is done; same as RESULT_DONE. */
	public static final int RESULT_CODE = RESULT_DONE;
	/** Selected (located) city region id; 0 if none yet. */
	public static int selectedRegionId;
	/** City region id shown in business opportunities (stored in current_city); 0 if none yet. */
	public static int previousRegionId;
	/** Request code for picking album images on the post screen. */
	public static final int REQUEST_PICK_PHOTOS = 1;
	/** Request code for taking a photo on the post screen. */
	public static final int REQUEST_TAKE_PHOTO = 2;
	/** Max number of images in one post. */
	public static final int MAX_POST_PHOTOS = 9;

	/** Request code for opening the card camera (CameraActivity); same as AppConfig.MSG_SHARE_DONE. */
	public static final int MSG_SHARE_DONE = 10;

	/** Number of my cards (set by MyCardListActivity); a new card's default name ends with count + 1. */
	public static int myCardCount;

	/** Badge counts (summed from WebSocket pushes) and dot flags of the "Me" screen; each _RED key equals its _DOT key. */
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
}
