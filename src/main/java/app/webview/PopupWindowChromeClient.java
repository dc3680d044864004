/*
 * Chrome client that answers new-window requests with a fresh WebView that never loads pages
 * itself. The popup's ExternalLinkClient forwards each link to the activity's openExternalLink, so
 * pages meant for a new window are handed outward and not shown in the app.
 */
package app.webview;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dravomex.savaboard.MainActivity;

public final class PopupWindowChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public PopupWindowChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    // New windows get a throwaway WebView whose client hands every link to the external handler.
    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        Object transportObject;
        WebView.WebViewTransport webViewTransport = null;
        if (message != null) {
            transportObject = message.obj;
        } else {
            transportObject = null;
        }
        // The transport is how the WebView receives the new window; without a message or transport
        // the popup is simply not attached.
        if (transportObject instanceof WebView.WebViewTransport) {
            webViewTransport = (WebView.WebViewTransport) transportObject;
        }
        MainActivity ctx = this.activity;
        WebView popup = new WebView(ctx);
        popup.setWebViewClient(new ExternalLinkClient(ctx));
        if (webViewTransport != null) {
            webViewTransport.setWebView(popup);
        }
        if (message != null) {
            // Sending the message back completes the new-window request, and returning true
            // reports that a window was made.
            message.sendToTarget();
        }
        return true;
    }
}
