package unnamed;

/**
 * Fragment 的页面名，BaseFragment 在 onResume / onPause 时用它记录页面的开始和结束。
 * 没有自己命名的页面用类名。
 */
public interface ViewStateListener {

	default String getPageName() {
		return getClass().getSimpleName();
	}
}
