/*
 * Carries out one of three UI actions on the activity, chosen by kind; it touches views, so it
 * must run on the UI thread. Kind 0 replaces the page with a built-in connection-error page, but
 * only while the native loading overlay is still visible, and then hides the overlay. Kind 1
 * closes the activity together with the activities below it that share its affinity. Any other
 * kind restarts loading: it shows the overlay again, clears the activity's loaded flag and starts
 * an AssetLoadTask on a new thread. The error page's buttons call retryLoad or exitApp on
 * window.AndroidBridge when that object exists, with a plain reload as the retry fallback.
 */
package app.webview;

import android.view.View;
import android.webkit.WebView;

import com.dravomex.savaboard.MainActivity;

import internal.Preconditions;

public final class OverlayTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public OverlayTask(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // still loading: show the connection error page instead
                MainActivity mainActivity = this.activity;
                View nativeLoadingOverlay = mainActivity.nativeLoadingOverlay;
                if (nativeLoadingOverlay == null) {
                    Preconditions.throwUninitializedPropertyAccessException("nativeLoadingOverlay");
                    throw null;
                }
                // If the overlay is no longer visible, this case does nothing and leaves whatever
                // the WebView shows in place.
                if (nativeLoadingOverlay.getVisibility() == View.VISIBLE) {
                    WebView webView = mainActivity.webView;
                    if (webView == null) {
                        Preconditions.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                    // Using the asset host as the base URL gives the inline page that origin, so
                    // its relative references resolve as they would for boardgame.html.
                    String baseUrl = "https://appassets.androidplatform.net/assets/www/boardgame.html";
                    String errorPage = "<!doctype html>\n<html lang=\"fa\" dir=\"rtl\"><head>\n  <meta charset=\"utf-8\"/>\n  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>\n  <title>مشکل ارتباط</title>\n  <style>\n    body{margin:0;font-family:sans-serif;background:linear-gradient(180deg,#0B1220,#0F172A);color:#E2E8F0;display:flex;min-height:100vh;align-items:center;justify-content:center;padding:24px}\n    .card{max-width:560px;width:100%;background:rgba(2,6,23,.35);border:1px solid rgba(148,163,184,.18);border-radius:20px;padding:20px 18px;backdrop-filter:blur(10px);line-height:1.9}\n    h2{margin:0 0 10px;font-size:22px;font-weight:800;letter-spacing:-.2px}\n    .muted{opacity:.75;font-size:13px;line-height:1.8}\n    .row{display:flex;gap:10px;flex-wrap:wrap;margin-top:16px}\n    button{border:0;border-radius:14px;padding:12px 14px;font-weight:800;font-size:14px;cursor:pointer}\n    .primary{background:#38BDF8;color:#082F49;flex:1}\n    .ghost{background:rgba(148,163,184,.14);color:#E2E8F0}\n  </style>\n</head><body>\n  <div class=\"card\">\n    <h2>مشکلی در ارتباط با سرور بازی رخ داده</h2>\n    <div>اتصال شما به سرور برقرار نشد یا پاسخ سرور دیر رسید. لطفاً اینترنت خود را بررسی کنید و دوباره تلاش کنید.</div>\n    <div class=\"muted\">اگر مشکل ادامه داشت، ممکن است شبکه شما ناپایدار باشد یا سرور موقتاً در دسترس نباشد.</div>\n    <div class=\"row\">\n      <button class=\"primary\" onclick=\"try{ if(window.AndroidBridge&&AndroidBridge.retryLoad){AndroidBridge.retryLoad();} else {location.reload();} }catch(e){}\">تلاش مجدد</button>\n      <button class=\"ghost\" onclick=\"try{ if(window.AndroidBridge&&AndroidBridge.exitApp){AndroidBridge.exitApp();} }catch(e){}\">خروج</button>\n    </div>\n  </div>\n</body></html>";
                    String mimeType = "text/html";
                    String encoding = "UTF-8";
                    webView.loadDataWithBaseURL(baseUrl, errorPage, mimeType, encoding, null);
                    View overlayToHide = mainActivity.nativeLoadingOverlay;
                    if (overlayToHide == null) {
                        Preconditions.throwUninitializedPropertyAccessException("nativeLoadingOverlay");
                        throw null;
                    }
                    // Hiding the overlay reveals the error page and also makes any later kind 0
                    // run a no-op, since the visibility check then fails.
                    overlayToHide.setVisibility(View.GONE);
                }
                return;
            }
            case 1:
                // finishAffinity finishes this activity and the ones beneath it in the current
                // task that share its affinity.
                this.activity.finishAffinity();
                return;
            default: {
                // retry: show the overlay again and reload on a worker thread
                MainActivity mainActivity = this.activity;
                // The retry is skipped when the activity is finishing or destroyed, so no views of
                // a closing activity are touched and no load is started for it.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    View nativeLoadingOverlay = mainActivity.nativeLoadingOverlay;
                    if (nativeLoadingOverlay == null) {
                        Preconditions.throwUninitializedPropertyAccessException("nativeLoadingOverlay");
                        throw null;
                    }
                    nativeLoadingOverlay.setVisibility(View.VISIBLE);
                    // The flag is cleared before start(), and Thread.start guarantees the new
                    // thread sees that write.
                    mainActivity.loaded = false;
                    // AssetLoadTask gets the activity, true and 0. It runs off the UI thread, so
                    // any view changes it makes have to be posted back to the UI thread.
                    Thread thread = new Thread(new AssetLoadTask(mainActivity, true, 0));
                    thread.start();
                }
                return;
            }
        }
    }
}
