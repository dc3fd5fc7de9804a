package host;

import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone's web view: Robolectric's web view shadow, where each page asked for loads, so the
 * view's client hears the page start and finish. A javascript: address runs in the page, which
 * has no scripts here, so it does nothing.
 */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {
	@Override
	@Implementation
	protected void loadUrl(String url, Map<String, String> headers) {
		if (url != null && url.startsWith("javascript:")) {
			return;
		}
		performSuccessfulPageLoadClientCallbacks();
		super.loadUrl(url, headers);
	}
}
