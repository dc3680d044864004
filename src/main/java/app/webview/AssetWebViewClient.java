/*
 * WebView client that serves app-asset URLs locally and keeps other navigation out of the WebView.
 * shouldInterceptRequest matches each request against the PathRule list in handlers.source, strips
 * the matched prefix, and answers from either a mounted directory or an AssetHelper.
 * shouldOverrideUrlLoading lets app-asset pages load and sends every other URL to the activity's
 * openExternalLink. The two page callbacks hide the activity's native loading overlay once the
 * page first shows or the main frame fails.
 */
package app.webview;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravomex.savaboard.MainActivity;

import assets.AssetHelper;
import assets.PathHandler;
import assets.PathRule;
import internal.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public final class AssetWebViewClient extends WebViewClient {
    public final MainActivity activity;
    /**
     * Its source field must be an ArrayList of PathRule; it is scanned in order and the first
     * match wins.
     */
    public final PathHandler handlers;

    public AssetWebViewClient(PathHandler handlers, MainActivity activity) {
        this.handlers = handlers;
        this.activity = activity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageCommitVisible(WebView webView, String str) {
        Preconditions.checkNotNullParameter(webView, "view");
        Preconditions.checkNotNullParameter(str, "url");
        // Hides the overlay as soon as the page's first content is visible.
        View view = this.activity.nativeLoadingOverlay;
        if (view == null) {
            Preconditions.throwUninitializedPropertyAccessException("nativeLoadingOverlay");
            throw null;
        }
        view.setVisibility(View.GONE);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Preconditions.checkNotNullParameter(webView, "view");
        Preconditions.checkNotNullParameter(webResourceRequest, "request");
        Preconditions.checkNotNullParameter(webResourceError, "error");
        // Only main-frame errors hide the overlay; a failing image or script inside a loaded page
        // leaves it as it is.
        if (webResourceRequest.isForMainFrame()) {
            View view = this.activity.nativeLoadingOverlay;
            if (view != null) {
                view.setVisibility(View.GONE);
            } else {
                Preconditions.throwUninitializedPropertyAccessException("nativeLoadingOverlay");
                throw null;
            }
        }
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Preconditions.checkNotNullParameter(webView, "view");
        Preconditions.checkNotNullParameter(webResourceRequest, "request");
        Uri url = webResourceRequest.getUrl();
        ArrayList matchers = (ArrayList) this.handlers.source;
        int size = matchers.size();
        int index = 0;
        PathHandler pathHandler;
        String prefix;
        // Find the first matcher whose authority and path prefix fit the request.
        do {
            // Reset on each pass so the loop ends only on a matching rule; running out of rules
            // returns null, which lets the WebView fetch the request itself.
            pathHandler = null;
            if (index >= size) {
                return null;
            }
            Object entry = matchers.get(index);
            index++;
            PathRule pathRule = (PathRule) entry;
            prefix = pathRule.pathPrefix;
            if (!url.getScheme().equals("http") && (url.getScheme().equals("http") || url.getScheme().equals("https"))
                    && url.getAuthority().equals(pathRule.authority) && url.getPath().startsWith(prefix)) {
                pathHandler = pathRule.handler;
            }
        } while (pathHandler == null);
        // Removes the matched prefix; for example, prefix /assets/ and path
        // /assets/www/boardgame.html give www/boardgame.html.
        String replaceFirst = url.getPath().replaceFirst(prefix, "");
        WebResourceResponse response;
        // Kind 0 handlers hold a File directory in source; any other kind holds an AssetHelper.
        switch (pathHandler.kind) {
            case 0:
                {
                    File directory = (File) pathHandler.source;
                    try {
                        String directoryPath = AssetHelper.getCanonicalDirPath(directory);
                        String canonicalPath = new File(directory, replaceFirst).getCanonicalPath();
                        File file;
                        // Both paths are resolved canonically before the comparison, so a path
                        // that climbs out with ../ falls outside the mounted directory; such a
                        // request is logged and gets an empty response.
                        if (canonicalPath.startsWith(directoryPath)) {
                            file = new File(canonicalPath);
                        } else {
                            file = null;
                        }
                        if (file != null) {
                            InputStream stream = new FileInputStream(file);
                            // .svgz files are gzip-compressed SVG, so they are unpacked as they
                            // are read, with the MIME type guessed from the name.
                            InputStream content = file.getPath().endsWith(".svgz") ? new GZIPInputStream(stream) : stream;
                            String mimeType = AssetHelper.guessMimeType(replaceFirst);
                            response = new WebResourceResponse(mimeType, null, content);
                            break;
                        }
                        Log.e("WebViewAssetLoader",
                                String.format("The requested file: %s is outside the mounted directory: %s", replaceFirst, directory));
                    } catch (IOException e) {
                        Log.e("WebViewAssetLoader", "Error opening the requested path: " + replaceFirst, e);
                    }
                    // A failure still returns a response with null data rather than null, so the
                    // WebView gets an empty answer instead of fetching the URL itself.
                    response = new WebResourceResponse(null, null, null);
                    break;
                }
            default:
                try {
                    // Not-found and IO errors are both logged and end in the same empty response
                    // below.
                    InputStream open = ((AssetHelper) pathHandler.source).openResource(replaceFirst);
                    String mimeType = AssetHelper.guessMimeType(replaceFirst);
                    response = new WebResourceResponse(mimeType, null, open);
                    break;
                } catch (Resources.NotFoundException e) {
                    Log.e("WebViewAssetLoader", "Resource not found from the path: " + replaceFirst, e);
                } catch (IOException e) {
                    Log.e("WebViewAssetLoader", "Error opening resource from the path: " + replaceFirst, e);
                }
                response = new WebResourceResponse(null, null, null);
                break;
        }
        return response;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Preconditions.checkNotNullParameter(webView, "view");
        Preconditions.checkNotNullParameter(webResourceRequest, "request");
        String uri = webResourceRequest.getUrl().toString();
        Preconditions.checkNotNullExpressionValue(uri, "toString(...)");
        // Pages under the app-assets origin stay in the WebView; returning false lets the
        // navigation go ahead.
        if (uri.startsWith("https://appassets.androidplatform.net/assets/")) {
            return false;
        }
        // Any other URL is opened outside, and returning true stops the WebView from navigating to
        // it.
        this.activity.openExternalLink(uri);
        return true;
    }
}
