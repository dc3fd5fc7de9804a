/*
 * Stand-in for the Umeng analytics agent (relocated as cfb): page start (b) and end (a) are
 * recorded locally instead of being reported to Umeng's service.
 */
package unnamed;

import android.content.Context;

public class cfb {
	private static String currentPage;

	/** onPause: the page ends */
	public static void a(Context context) {
		if (context != null && context.getClass().getName().equals(currentPage)) {
			currentPage = null;
		}
	}

	/** onResume: the page starts */
	public static void b(Context context) {
		currentPage = context == null ? null : context.getClass().getName();
	}

	private static String currentFragmentPage;

	/** Fragment onResume: the named page starts */
	public static void a(String page) {
		currentFragmentPage = page;
	}

	/** Fragment onPause: the named page ends */
	public static void b(String page) {
		if (page != null && page.equals(currentFragmentPage)) {
			currentFragmentPage = null;
		}
	}
}
