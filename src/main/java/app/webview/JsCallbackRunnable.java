/*
 * Builds a small JavaScript snippet and runs it in the activity's WebView to tell the loaded page
 * how a purchase ended. The four string values are escaped so they can sit inside single-quoted
 * JavaScript literals, then the success flag picks which page handler to call. The snippet checks
 * that the handler exists and catches its errors, so a page without the handler, or one that
 * throws, does not break the call. WebView calls belong on the UI thread, so the callbacks here
 * post this with runOnUiThread.
 */
package app.webview;

import android.webkit.WebView;

import com.dravomex.savaboard.MainActivity;

import internal.Preconditions;
import text.StringsKt;
import text.TrimIndentUtil;

public final class JsCallbackRunnable implements Runnable {
    public final String message;
    public final String orderId;
    public final String productId;
    public final boolean success;
    public final String payload;
    public final MainActivity activity;

    public JsCallbackRunnable(String message, String orderId, String productId, boolean success, String payload, MainActivity mainActivity) {
        this.message = message;
        this.orderId = orderId;
        this.productId = productId;
        this.success = success;
        this.payload = payload;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        String message = this.message;
        String orderId = this.orderId;
        String productId = this.productId;
        String payload = this.payload;
        MainActivity mainActivity = this.activity;

        // escape the values for use inside single-quoted JS strings
        message = StringsKt.replace(message, "\\", "\\\\");
        // Backslashes are doubled before quotes are escaped. In the other order, the backslash
        // added before each quote would itself be doubled and would end the string. Example: it's
        // becomes it\'s.
        String escapedMessage = StringsKt.replace(message, "'", "\\'");

        orderId = StringsKt.replace(orderId, "\\", "\\\\");
        String escapedOrderId = StringsKt.replace(orderId, "'", "\\'");

        productId = StringsKt.replace(productId, "\\", "\\\\");
        String escapedProductId = StringsKt.replace(productId, "'", "\\'");

        payload = StringsKt.replace(payload, "\\", "\\\\");
        String escapedPayload = StringsKt.replace(payload, "'", "\\'");

        String script;

        // Success calls onBazaarPurchaseSuccess(payload, message, orderId) and failure calls
        // onBazaarPurchaseFailed(payload, productId). So message and orderId go unused on failure,
        // and productId goes unused on success.
        if (this.success) {
            script = "\n                (function(){\n                    try {\n                        if (window.onBazaarPurchaseSuccess) {\n                            window.onBazaarPurchaseSuccess('" + escapedPayload + "', '" + escapedMessage + "', '" + escapedOrderId + "');\n                        }\n                    } catch(e) { \n                        console.error('Bazaar purchase callback error:', e);\n                    }\n                })();\n                ";
        } else {
            script = "\n                (function(){\n                    try {\n                        if (window.onBazaarPurchaseFailed) {\n                            window.onBazaarPurchaseFailed('" + escapedPayload + "', '" + escapedProductId + "');\n                        }\n                    } catch(e) { \n                        console.error('Bazaar purchase callback error:', e);\n                    }\n                })();\n                ";
        }

        // trimIndent drops the blank first and last lines and the 16-space indent the literal
        // carries, leaving the snippet flush left.
        String trimmedScript = TrimIndentUtil.trimIndent(script);
        WebView webView = mainActivity.webView;
        // The WebView is assigned elsewhere on the activity. Running this before then throws an
        // uninitialized-property exception rather than a NullPointerException.
        if (webView == null) {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }

        // The null callback discards the script's result, and evaluateJavascript returns without
        // waiting for the script to finish.
        webView.evaluateJavascript(trimmedScript, null);
    }
}
