/*
 * Window-insets listener that tells the page the on-screen keyboard's height. It reads the IME
 * bottom inset, stores it in the activity's keyboardInset, and converts it from pixels using the
 * display density. It then posts a script to the WebView that calls window.onAndroidKeyboardInset
 * when the page defines it.
 */
package app.webview;

import android.view.View;

import com.dravomex.savaboard.MainActivity;

import internal.Preconditions;
import text.TrimIndentUtil;

import insets.OnApplyWindowInsetsListener;
import insets.WindowInsetsCompat;

public final class KeyboardInsetListener implements OnApplyWindowInsetsListener {
    public final MainActivity activity;

    public KeyboardInsetListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        MainActivity mainActivity = this.activity;
        Preconditions.checkNotNullParameter(view, "<unused var>");
        // Type mask 8 is the IME inset type, so this is the keyboard height in pixels, 0 while it
        // is hidden.
        int imeBottom = windowInsets.impl.getInsets(8).bottom;
        // keyboardInset holds the last height sent, so the page is only called when the height
        // changes.
        if (imeBottom != mainActivity.keyboardInset) {
            mainActivity.keyboardInset = imeBottom;
            if (mainActivity.webView != null) {
                float density = mainActivity.getResources().getDisplayMetrics().density;
                // Divides by density and rounds half up: 301 px at density 2.0 gives 150.5 + 0.5,
                // so 151 is sent. A density of zero or less sends the raw pixels, and the script's
                // own try/catch swallows page errors.
                String trimIndent = TrimIndentUtil.trimIndent("\n            (function(){\n              try {\n                if (typeof window.onAndroidKeyboardInset === 'function') {\n                  window.onAndroidKeyboardInset(" + (density <= 0.0f ? mainActivity.keyboardInset : (int) ((mainActivity.keyboardInset / density) + 0.5f)) + ");\n                }\n              } catch (e) {}\n            })();\n        ");
                View targetView = mainActivity.webView;
                if (targetView != null) {
                    // Posting to the view runs the script on the UI thread, where
                    // evaluateJavascript must be called.
                    targetView.post(new ActivityTask(mainActivity, trimIndent, 1));
                } else {
                    Preconditions.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            }
        }
        return windowInsets;
    }
}
