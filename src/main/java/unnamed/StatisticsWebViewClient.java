package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.gartenix.shakecard.ui.StatisticsActivity;

/**
 * 活动统计页的 WebViewClient：链接按 CompanyWebViewClient 的规则打开，页面加载期间显示进度框，
 * 每页开始和结束时都打开 JavaScript。
 */
public class StatisticsWebViewClient extends CompanyWebViewClient {
    final StatisticsActivity activity;

    public StatisticsWebViewClient(final StatisticsActivity activity, final BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
        this.activity.showProgressDialog();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onPageFinished(final WebView view, final String url) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        this.activity.dismissProgressDialog();
    }
}
