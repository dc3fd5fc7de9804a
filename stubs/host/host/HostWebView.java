/*
 * The phone's web view: Robolectric's web view shadow, where each page asked for loads, so the
 * view's client hears the page start and finish. A backend page is fetched (at the address the app's
 * setting maps it to) and kept as text, so the console can show its links and submit its form. A
 * javascript: address runs in the page, which has no scripts here, so it does nothing.
 */
package host;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import unnamed.HttpConstants;

@Implements(WebView.class)
public class HostWebView extends ShadowWebView {
	@RealObject
	WebView view;
	/** The loaded page's HTML ("" when it could not be had). */
	String html = "";

	@Override
	@Implementation
	protected void loadUrl(String url, Map<String, String> headers) {
		if (url != null && url.startsWith("javascript:")) {
			return;
		}
		html = url != null && url.startsWith("http") ? fetch(url, null) : "";
		performSuccessfulPageLoadClientCallbacks();
		super.loadUrl(url, headers);
	}

	/** Fetches the shown page again (no new history entry), so the view's client hears it start and finish. */
	@Override
	@Implementation
	protected void reload() {
		super.reload();
		String url = getLastLoadedUrl();
		html = url != null && url.startsWith("http") ? fetch(url, null) : "";
		if (url != null) {
			// the shadow tells the client only from loadUrl, which would add a history entry
			org.robolectric.util.ReflectionHelpers.callInstanceMethod(org.robolectric.shadows.ShadowWebView.class, this,
					"performSuccessfulPageLoad", org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, url));
		}
	}

	/** GET (form null) or POST the form; a redirect loads its target in the view. */
	String fetch(String url, Map<String, String> form) {
		if (HttpConstants.resolve(url).equals(url)) {
			return ""; // only the backend's pages can be had here
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(HttpConstants.resolve(url)).openConnection();
			c.setInstanceFollowRedirects(false);
			if (form != null) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> e : form.entrySet()) {
					body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			if (c.getResponseCode() / 100 == 3) {
				view.loadUrl(new URL(new URL(url), c.getHeaderField("Location")).toString());
				return html;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/** Submits the page's form with these fields, as its submit button does. */
	public void submit(Map<String, String> fields) throws Exception {
		Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(html);
		if (!action.find()) {
			throw new IllegalStateException("the page has no form");
		}
		String target = new URL(new URL(getLastLoadedUrl()), action.group(1)).toString();
		String answer = fetch(target, fields);
		if (target.equals(getLastLoadedUrl())) {
			html = answer;
		}
	}

	/** The page's links and form fields, one a line. */
	String outline() {
		StringBuilder sb = new StringBuilder();
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>|<(?:input|textarea) name=\"([^\"]*)\"|<(?:p|h1)>([^<]+)</").matcher(html);
		while (m.find()) {
			sb.append(m.group(1) != null ? "link " + m.group(1) + " \"" + m.group(2) + "\""
					: m.group(3) != null ? "field " + m.group(3) : "text \"" + m.group(4) + "\"").append('\n');
		}
		return sb.toString().replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
