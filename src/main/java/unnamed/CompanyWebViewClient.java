/*
 * Intercepts link taps in a WebView and opens matching plain-HTTP .html links as native screens
 * through the navigator activity instead of loading them in place. The first matching rule wins.
 * Offer, need and page-content links open the common web view with a fixed title. The two message
 * links open the leave-message screen for a result. Numbered activity pages open a detail screen
 * with the number as id. Any other link falls through to the default handling, which lets the
 * WebView load it.
 */
package unnamed;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartenix.shakecard.ui.CommonWebViewActivity;
import com.gartenix.shakecard.ui.FavorableDetailsActivity;
import com.gartenix.shakecard.ui.LeaveMessageActivity;

public class CompanyWebViewClient extends WebViewClient{
	
	/**
	 * Group 2 captures the digits after the activity URL prefix; for example, the prefix followed
	 * by 123.html yields id 123.
	 */
	public final String htmlUrlPattern = "(" + AppConstants.ACTIVITY_URL + ")([0-9]{1,})(.html)";
	
	private BaseActivity navigator;
	
	public CompanyWebViewClient(BaseActivity navigator) {
		this.navigator = navigator;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.log("url", url);
		if (url.startsWith("http://") && url.endsWith(".html")) {
			if (url.contains("company/offer")) {
				return openInAppPage("我能提供", url);
			} else if (url.contains("company/need")) {
				return openInAppPage("我的需求", url);
			} else if(url.contains("company/pageContent")) {
				return openInAppPage("公司简介", url);
			} else if(url.contains("http://www.cardapp.example/user/AppMessage")) {
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				// Request codes 15 and 23 let the navigator tell the two message screens apart
				// when their results come back.
				navigator.startPageForResult(navigator, LeaveMessageActivity.class, bundle, 15);
				return true;
			} else if(url.contains("http://www.cardapp.example/company/AppcompanyMessage")) {
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				navigator.startPageForResult(navigator, LeaveMessageActivity.class, bundle, 23);
				return true;
			} else if (url.matches(htmlUrlPattern)) {
					// A digit run longer than the long range makes parseLong throw
					// NumberFormatException.
					String id = url.replaceAll(htmlUrlPattern, "$2");
					long detailId = Long.parseLong(id);
					Bundle bundle = new Bundle();
					bundle.putLong("id", detailId);
					if (navigator != null) {
						navigator.startPageWithBundle(navigator, FavorableDetailsActivity.class, bundle);
					}
					// Returns true even when navigator is null, so the link is consumed without
					// being loaded.
					return true;
			}
		}
		
		return super.shouldOverrideUrlLoading(view, url);
	}

	public boolean openInAppPage(String title, String url) {
		// Returning false lets the WebView load the link itself when there is no navigator.
		if (navigator == null) {
			return false;
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		navigator.startPageWithBundle(navigator, CommonWebViewActivity.class, bundle);
		return true;
	}
}
