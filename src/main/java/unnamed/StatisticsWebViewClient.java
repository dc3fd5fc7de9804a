/*
 * A web view client for StatisticsActivity. It keeps CompanyWebViewClient's handling and shows the
 * activity's progress dialog while each page loads.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.gartenix.shakecard.ui.StatisticsActivity;

/** Statistics page: links as in CompanyWebViewClient, progress dialog while loading, JavaScript on at each page start/finish. */
public class StatisticsWebViewClient extends CompanyWebViewClient {
    final StatisticsActivity activity;

    /**
     * baseActivity goes to the parent class and activity drives the progress dialog; the two may
     * be the same object.
     */
    public StatisticsWebViewClient(final StatisticsActivity activity, final BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // JavaScript is switched on before super runs, so the setting is already in place while
        // the parent handles the page start.
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
        this.activity.showProgressDialog();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onPageFinished(final WebView view, final String url) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        // Dismissed after super, so the parent's finish handling runs first.
        this.activity.dismissProgressDialog();
    }
}
