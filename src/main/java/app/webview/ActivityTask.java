/*
 * Runnable that carries a text and a mode for the activity. Mode 0 hands the text to the
 * activity's openExternalLink. Any other mode evaluates the text in the activity's WebView, and
 * does nothing once the activity is finishing or destroyed. KeyboardInsetListener creates this
 * task with mode 1 and posts it to the WebView.
 */
package app.webview;

import android.webkit.WebView;

import com.dravomex.savaboard.MainActivity;

import internal.Preconditions;

public final class ActivityTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final String script;

    public ActivityTask(MainActivity mainActivity, String script, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.script = script;
    }

    @Override
    public final void run() {
        // Mode 0 opens the text as a link, any other mode runs it as JavaScript in the page.
        switch (this.mode) {
            case 0:
                String link = this.script;
                MainActivity mainActivity = this.activity;
                mainActivity.openExternalLink(link);
                return;
            default:
                String js = this.script;
                MainActivity hostActivity = this.activity;
                // A finishing or destroyed activity is skipped, so no script is sent to a WebView
                // that is going away.
                if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                    return;
                }
                WebView webView = hostActivity.webView;
                if (webView != null) {
                    // The null callback means any value the script produces is dropped.
                    webView.evaluateJavascript(js, null);
                    return;
                } else {
                    Preconditions.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
        }
    }
}
