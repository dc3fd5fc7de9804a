package unnamed;

/**
 * Told each time AmapLocationTracker finishes a fix (its address looked up) or gives up.
 */
public interface LocationCallback {
	void onLocationChanged(boolean isSuccess);
}
