/*
 * Prepares the on-disk copy of the game's web pack and then shows it. Mode 0 does the preparation
 * while holding the activity's monitor. It extracts the pack into files/www when forced, or when
 * the version marker or boardgame.html is missing or stale, then posts a mode 1 copy of this task
 * to the UI thread carrying whether the pack is usable. Mode 1 loads boardgame.html through the
 * app-assets origin, or a built-in error page when the pack is not usable. The activity's loaded
 * flag is shared state that lets later mode 0 runs skip every disk check.
 */
package app.webview;

import android.webkit.WebView;

import com.dravomex.savaboard.MainActivity;

import internal.Preconditions;
import text.Charsets;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;

public final class AssetLoadTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    /**
     * In mode 0 this means extract even if the pack looks current; in mode 1 it carries the ready
     * result from mode 0 instead.
     */
    public final boolean forceReload;

    public AssetLoadTask(MainActivity mainActivity, boolean flag, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.forceReload = flag;
    }

    @Override
    public final void run() {
        try {
            switch (this.mode) {
                case 0:
                    MainActivity mainActivity = this.activity;
                    boolean force = this.forceReload;
                    // Starts true, so a pack already marked loaded or found current on disk leads
                    // to the real page; only a failed extraction turns it false.
                    boolean ready = true;
                    // Locking on the activity stops two runs from deleting and rewriting the same
                    // directory at once, and makes reading and setting loaded a single step.
                    synchronized (mainActivity) {
                        if (force || !mainActivity.loaded) {
                            File file = new File(mainActivity.getFilesDir(), "www");
                            File versionFile = new File(file, ".pack-version");
                            // Re-extracts when forced, when .pack-version is absent or its text
                            // differs from the expected marker, or when boardgame.html is absent.
                            // Example: with force false, a matching marker and the page present,
                            // the else branch only sets loaded.
                            if (force || !versionFile.isFile() || !FilesKt.readText(versionFile, Charsets.UTF_8).equals("86") || !new File(file, "boardgame.html").isFile()) {
                                // Old contents are removed first so files from an earlier pack
                                // cannot linger beside the new ones.
                                if (file.exists()) {
                                    FilesKt.deleteRecursively(file);
                                }
                                file.mkdirs();
                                byte[] readEncryptedAsset = mainActivity.readEncryptedAsset();
                                // The marker is written only after a non-null asset unzips
                                // successfully, so a run that stops mid-extraction leaves no
                                // marker and the next run extracts again.
                                if (readEncryptedAsset != null && MainActivity.unzipBoardgame(readEncryptedAsset, file)) {
                                    Charset charset = Charsets.UTF_8;
                                    Preconditions.checkNotNullParameter(charset, "charset");
                                    FileOutputStream outputStream = new FileOutputStream(versionFile);
                                    try {
                                        byte[] bytes = "86".getBytes(charset);
                                        Preconditions.checkNotNullExpressionValue(bytes, "getBytes(...)");
                                        outputStream.write(bytes);
                                    } catch (Throwable th) {
                                        try {
                                            throw th;
                                        } catch (Throwable rethrown) {
                                            CloseableKt.closeFinally(outputStream, th);
                                            throw rethrown;
                                        }
                                    }
                                    outputStream.close();
                                    // Set only once the marker is on disk, so loaded implies a
                                    // complete pack.
                                    mainActivity.loaded = true;
                                } else {
                                    // The partial extraction is removed so the next attempt starts
                                    // empty, and ready is cleared so the UI shows the error page.
                                    FilesKt.deleteRecursively(file);
                                    ready = false;
                                }
                            } else {
                                mainActivity.loaded = true;
                            }
                        }
                    }
                    // Posted after the lock is released, so the WebView work runs on the UI thread
                    // without holding the activity's monitor.
                    mainActivity.runOnUiThread(new AssetLoadTask(mainActivity, ready, 1));
                    return;
                default:
                    MainActivity hostActivity = this.activity;
                    boolean packReady = this.forceReload;
                    if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                        return;
                    }
                    if (packReady) {
                        WebView webView = hostActivity.webView;
                        if (webView != null) {
                            // Requests to this origin go through
                            // AssetWebViewClient.shouldInterceptRequest.
                            webView.loadUrl("https://appassets.androidplatform.net/assets/www/boardgame.html");
                            return;
                        } else {
                            Preconditions.throwUninitializedPropertyAccessException("webView");
                            throw null;
                        }
                    }
                    WebView fallbackView = hostActivity.webView;
                    if (fallbackView != null) {
                        // The same base URL as the real page gives the inline error page that
                        // page's origin; its HTML is built in because the pack could not be
                        // served.
                        fallbackView.loadDataWithBaseURL("https://appassets.androidplatform.net/assets/www/boardgame.html", "<!doctype html>\n<html lang=\"fa\"><head>\n  <meta charset=\"utf-8\"/>\n  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>\n  <title>\u062e\u0637\u0627</title>\n  <style>\n    body{margin:0;font-family:sans-serif;background:#0F172A;color:#E2E8F0;display:flex;min-height:100vh;align-items:center;justify-content:center;padding:24px}\n    .box{max-width:560px;line-height:1.8}\n    .muted{opacity:.75;font-size:13px}\n    code{background:rgba(148,163,184,.15);padding:2px 6px;border-radius:6px}\n  </style>\n</head><body>\n  <div class=\"box\">\n    <h2>\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0628\u0627\u0632\u06cc</h2>\n    <div>\u0641\u0627\u06cc\u0644 \u0628\u0627\u0632\u06cc \u0642\u0627\u0628\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0646\u06cc\u0633\u062a.</div>\n    <div class=\"muted\">\u0627\u06af\u0631 \u0627\u06cc\u0646 \u0646\u0633\u062e\u0647 Release \u0627\u0633\u062a\u060c \u0645\u0645\u06a9\u0646 \u0627\u0633\u062a \u06a9\u0644\u06cc\u062f \u0631\u0645\u0632\u06af\u0634\u0627\u06cc\u06cc \u06cc\u0627 \u0641\u0627\u06cc\u0644 <code>time.ir</code> \u062f\u0631\u0633\u062a \u0646\u0628\u0627\u0634\u062f.</div>\n  </div>\n</body></html>", "text/html", "UTF-8", null);
                        return;
                    } else {
                        Preconditions.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
            }
        } catch (Throwable undeclared) {
            // Runnable.run cannot declare checked exceptions, so any throwable, including IO
            // failures while reading or writing the pack, is rethrown as is through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions from run() without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
