package unnamed;

/** Result codes passed between screens. */
public class NetWorkConstants {
	/** Card deleted or its user gone: the card details screen closes on it. */
	public static final int CODE_USER_NULL = AppConstants.RESULT_DONE;
}
