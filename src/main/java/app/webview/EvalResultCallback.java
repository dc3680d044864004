/*
 * ValueCallback with an empty body, whatever value it receives.
 */
package app.webview;

import android.webkit.ValueCallback;

public final class EvalResultCallback implements ValueCallback {
    // Script results are ignored.
    @Override
    public final void onReceiveValue(Object obj) {
    }
}
