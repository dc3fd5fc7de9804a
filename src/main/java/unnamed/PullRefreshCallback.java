/*
 * Reloads the wrapped web view whenever a is called; the btm argument it receives is not used.
 */
package unnamed;

import android.webkit.WebView;

import com.gartenix.shakecard.widgets.NoPullToRefreshWebView;

/**
 * 下拉刷新之下拉刷新回调
 */
public class PullRefreshCallback implements btm.e<WebView>
{
    final NoPullToRefreshWebView webView;
    
    public PullRefreshCallback(NoPullToRefreshWebView webView)
    {
        this.webView = webView;
    }
    
    @Override
    public void a(btm<WebView> refreshView)
    {
        webView.reload();
    }
}
