/*
 * WebView client that never lets its WebView navigate: each request that has a URL is passed to
 * the activity's openExternalLink, and the method always returns true. PopupWindowChromeClient
 * installs it on popup windows.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravomex.savaboard.MainActivity;

public final class ExternalLinkClient extends WebViewClient {
    public final MainActivity activity;

    public ExternalLinkClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url;
        String uri;
        // A null request, URL or string is skipped, but true is still returned so nothing loads.
        if (webResourceRequest != null && (url = webResourceRequest.getUrl()) != null && (uri = url.toString()) != null) {
            this.activity.openExternalLink(uri);
        }
        return true;
    }
}
