package unnamed;

/** Request codes shared between screens. */
public class AppConfig extends AppConstants {
	/** Request code for opening the card camera (CameraActivity). */
	public static final int MSG_SHARE_DONE = 10;

	/** Card page URL prefix; append the card id and ".html?type=1&userId=…". */
	public static final String cardPageUrl = "http://www.cardapp.example/card/";
	/** Result code after accepting a friend request in the card list; the previous screen refreshes (same as RESULT_DONE). */
	public static final int RESULT_ACCEPTED = RESULT_DONE;
	/** Result code after accepting a friend request in the new-friends list (same as RESULT_DONE). */
	public static final int RESULT_CODE = RESULT_DONE;
}
