package unnamed;

/** Fragment page name BaseFragment logs in onResume/onPause; defaults to the class name. */
public interface ViewStateListener {

	default String getPageName() {
		return getClass().getSimpleName();
	}
}
