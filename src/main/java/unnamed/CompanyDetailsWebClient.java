/*
 * WebView client for the company details page. It turns some links into native pages instead of
 * loading them, and shows the activity's progress dialog while a page loads. Favorable-list pages
 * open CompanyActivitesActivity. URLs matching the base class's htmlUrlPattern open
 * FavorableDetailsActivity with the id taken from group 2. Every other URL goes to
 * CompanyWebViewClient.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.gartenix.shakecard.ui.CompanyActivitesActivity;
import com.gartenix.shakecard.ui.CompanyDetailsActivity;
import com.gartenix.shakecard.ui.FavorableDetailsActivity;

public class CompanyDetailsWebClient extends CompanyWebViewClient {
    final CompanyDetailsActivity activity;

    public CompanyDetailsWebClient(final CompanyDetailsActivity activity, final BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // true tells the WebView the URL was handled here and must not be loaded; only the
        // fallback branch lets the base class decide.
        boolean r = true;
        // Requires an http URL ending in .html whose text contains company/favorable, and a loaded
        // company; otherwise the pattern check below is tried.
        if (url.startsWith("http://") && url.endsWith(".html") && url.contains("company/favorable")
                && CompanyDetailsActivity.getCompany(this.activity) != null) {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("company", CompanyDetailsActivity.getCompany(this.activity));
            bundle.putBoolean("self_company", CompanyDetailsActivity.isEditMode(this.activity));
            this.activity.startPageWithBundle(this.activity.getActivity(), CompanyActivitesActivity.class, bundle);
        } else if (url.matches(htmlUrlPattern)) {
            // Group 2 of htmlUrlPattern must be all digits, or parseLong throws
            // NumberFormatException.
            final long proId = Long.parseLong(url.replaceAll(htmlUrlPattern, "$2"));
            final Bundle bundle = new Bundle();
            bundle.putLong("id", proId);
            bundle.putBoolean("self_company", CompanyDetailsActivity.isEditMode(this.activity));
            this.activity.startPageWithBundle(this.activity.getActivity(), FavorableDetailsActivity.class, bundle);
        } else {
            r = super.shouldOverrideUrlLoading(view, url);
        }
        return r;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onPageFinished(final WebView view, final String url) {
        // JavaScript is switched on at both page start and page finish, before the base handlers
        // run.
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        this.activity.dismissProgressDialog();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
        this.activity.showProgressDialog();
    }
}
