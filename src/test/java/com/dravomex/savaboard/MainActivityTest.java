/*
 * Exercises MainActivity under Robolectric. It covers unpacking the encrypted game pack into
 * files/www and serving it to the WebView from the appassets host. It also covers the loading
 * overlay and its timeout, the AndroidBridge interface, keyboard insets, back handling, external
 * links, lifecycle forwarding and billing with no store. The static helpers drive the main looper
 * and read the ShadowWebView; BillingTest reuses them. Tests start activities with start, which
 * returns once a URL or HTML has been loaded, and then assert on shadow state such as the last
 * evaluated script.
 */
package com.dravomex.savaboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.AssetLoadTask;
import app.webview.WebAppBridge;
import errors.BillingError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The page sits under the assets path of the appassets host; the client serves it from
     * files/www rather than the network.
     */
    static final String PAGE = "https://appassets.androidplatform.net/assets/www/boardgame.html";

    /** Runs the UI thread's tasks until done holds, for at most ten seconds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // When time runs out it returns without failing, so callers must assert afterwards; the
        // sleep lets work on other threads move between idles.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the activity and waits until the WebView is given a page. */
    static MainActivity start(ActivityController<MainActivity> controller) throws InterruptedException {
        // setup takes the activity through create, start and resume; the page is given later,
        // hence the wait.
        MainActivity activity = controller.setup().get();
        // Either field counts: the unpacked page is loaded by URL, while fallback and error pages
        // arrive as HTML with a base URL.
        until(() -> web(activity).getLastLoadedUrl() != null || web(activity).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    static ShadowWebView web(MainActivity activity) {
        return shadowOf(activity.webView);
    }

    static WebAppBridge bridge(MainActivity activity) {
        // This is the object the activity registered under the name AndroidBridge.
        return (WebAppBridge) web(activity).getJavascriptInterface("AndroidBridge");
    }

    static String lastScript(MainActivity activity) {
        return web(activity).getLastEvaluatedJavascript();
    }

    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    /**
     * A GET request where only the URL and the main-frame flag vary, enough for the client's
     * routing.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Reads the whole body as UTF-8; a response with null data would throw here, so null bodies
     * are asserted directly instead.
     */
    static String read(WebResourceResponse response) throws Exception {
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void startUnpacksThePackOnceAndLoadsThePage() throws Exception {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        assertEquals(View.VISIBLE, activity.nativeLoadingOverlay.getVisibility());
        File www = new File(activity.getFilesDir(), "www");
        // The marker records 86, the same number the bridge reports as versionCode.
        assertEquals("86", new String(Files.readAllBytes(new File(www, ".pack-version").toPath())));
        assertTrue(new File(www, "boardgame.html").isFile());
        assertEquals(PAGE, web(activity).getLastLoadedUrl());

        // A file added after unpacking survives a second start, so a matching version marker skips
        // the unpack.
        File marker = new File(www, "marker");
        assertTrue(marker.createNewFile());
        MainActivity again = start(Robolectric.buildActivity(MainActivity.class));
        assertTrue(marker.exists());
        assertEquals(PAGE, web(again).getLastLoadedUrl());
    }

    @Test
    public void aDamagedPackIsRefused() throws Exception {
        // A fresh one-file pack lets the round trip and each failure be tested apart from the
        // shipped asset.
        byte[] zip = Packs.zip("boardgame.html", "<p>ok</p>");
        byte[] pack = Packs.encrypt(zip);
        assertArrayEquals(zip, MainActivity.decryptAsset(pack));
        byte[] badMagic = pack.clone();
        // With only the first byte changed the error is Bad magic, not Bad MAC, so the magic is
        // checked before the MAC.
        badMagic[0] = 'X';
        assertEquals("Bad magic", assertThrows(IllegalArgumentException.class, () -> MainActivity.decryptAsset(badMagic)).getMessage());
        byte[] badMac = pack.clone();
        // The header is 5 magic bytes, 1 version byte, 16 salt and 16 IV bytes, so ciphertext
        // starts at offset 38 and byte 40 lies inside it; one flipped bit changes the MAC input.
        badMac[40] ^= 1;
        assertEquals("Bad MAC", assertThrows(SecurityException.class, () -> MainActivity.decryptAsset(badMac)).getMessage());
        // Seventy zero bytes carry neither the magic nor a valid MAC and must fail too.
        assertThrows(IllegalArgumentException.class, () -> MainActivity.decryptAsset(new byte[70]));

        File dir = Files.createTempDirectory("pack").toFile();
        // An entry named ../evil.js would land outside dir; the unzip returns false and nothing
        // appears above dir.
        assertFalse(MainActivity.unzipBoardgame(Packs.zip("boardgame.html", "x", "../evil.js", "x"), dir));
        assertFalse(new File(dir.getParentFile(), "evil.js").exists());
        // A zip without boardgame.html is refused as well.
        assertFalse(MainActivity.unzipBoardgame(Packs.zip("other.html", "x"), Files.createTempDirectory("pack").toFile()));
    }

    @Test
    public void aPackThatCannotBeUnpackedLoadsTheFallbackPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // A plain file where the files folder should be: nothing can be unpacked under it.
        File files = controller.get().getFilesDir();
        Files.delete(files.toPath());
        assertTrue(files.createNewFile());
        MainActivity activity = start(controller);
        // No URL is loaded; instead the fallback HTML comes with the page URL as its base, and no
        // www folder is made.
        assertNull(web(activity).getLastLoadedUrl());
        assertEquals(PAGE, web(activity).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web(activity).getLastLoadDataWithBaseURL().data.contains("time.ir"));
        assertFalse(new File(files, "www").exists());
    }

    @Test
    public void serving() throws Exception {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        WebView view = activity.webView;
        WebViewClient client = web(activity).getWebViewClient();
        String base = "https://appassets.androidplatform.net";

        // The main-frame page request is answered as text/html from files/www, here the
        // placeholder page from the app's pack.
        WebResourceResponse page = client.shouldInterceptRequest(view, request(PAGE, true));
        assertEquals("text/html", page.getMimeType());
        assertEquals(Packs.PLACEHOLDER, read(page));

        // A gzip-compressed SVG written beside the page checks that .svgz files are served
        // inflated, with the SVG MIME type.
        ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(gzipped)) {
            gzip.write("<svg/>".getBytes(StandardCharsets.UTF_8));
        }
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "www/icon.svgz"))) {
            out.write(gzipped.toByteArray());
        }
        WebResourceResponse icon = client.shouldInterceptRequest(view, request(base + "/assets/www/icon.svgz", false));
        assertEquals("image/svg+xml", icon.getMimeType());
        assertEquals("<svg/>", read(icon));

        // /res/ paths are served from the app's resources; a missing resource, a path climbing out
        // of www with .., or a missing asset gets a response with a null body rather than no
        // response.
        assertNotNull(client.shouldInterceptRequest(view, request(base + "/res/layout/activity_main.xml", false)).getData());
        assertNull(client.shouldInterceptRequest(view, request(base + "/res/layout/none.xml", false)).getData());
        assertNull(client.shouldInterceptRequest(view, request(base + "/assets/www/../shared_prefs/x.xml", false)).getData());
        assertNull(client.shouldInterceptRequest(view, request(base + "/assets/www/missing.js", false)).getData());
        // Other hosts, and plain http on the same host, get null, which leaves the request to the
        // WebView.
        assertNull(client.shouldInterceptRequest(view, request("https://example.com/assets/www/boardgame.html", true)));
        assertNull(client.shouldInterceptRequest(view, request("http://appassets.androidplatform.net/assets/www/boardgame.html", true)));
    }

    @Test
    public void overlay() throws Exception {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        WebViewClient client = web(activity).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // An error on a subresource leaves the overlay up; only the page becoming visible or a
        // main-frame error hides it.
        client.onReceivedError(activity.webView, request(PAGE + "/x.png", false), error);
        assertEquals(View.VISIBLE, activity.nativeLoadingOverlay.getVisibility());
        client.onPageCommitVisible(activity.webView, PAGE);
        assertEquals(View.GONE, activity.nativeLoadingOverlay.getVisibility());
        // Showing the overlay again lets the main-frame error case be checked on its own.
        activity.nativeLoadingOverlay.setVisibility(View.VISIBLE);
        client.onReceivedError(activity.webView, request(PAGE, true), error);
        assertEquals(View.GONE, activity.nativeLoadingOverlay.getVisibility());
    }

    @Test
    public void aPageStillLoadingAfterTwentySecondsShowsTheConnectionErrorThenRetries() throws Exception {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        // Twenty seconds with the page never reported visible trips the timeout: the overlay hides
        // and connection-error HTML offering retryLoad is loaded at the page URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.GONE, activity.nativeLoadingOverlay.getVisibility());
        assertEquals(PAGE, web(activity).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web(activity).getLastLoadDataWithBaseURL().data.contains("AndroidBridge.retryLoad()"));

        // The marker is gone after the retry, so retryLoad unpacks the pack afresh instead of
        // reusing the files.
        File marker = new File(activity.getFilesDir(), "www/marker");
        assertTrue(marker.createNewFile());
        // about:blank replaces the last loaded URL, so the wait below can only end on a new load
        // of the page.
        activity.webView.loadUrl("about:blank");
        bridge(activity).retryLoad();
        assertEquals(View.VISIBLE, activity.nativeLoadingOverlay.getVisibility());
        until(() -> PAGE.equals(web(activity).getLastLoadedUrl()));
        assertEquals(PAGE, web(activity).getLastLoadedUrl());
        assertFalse(marker.exists());

        // exitApp finishes the activity.
        bridge(activity).exitApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridge() throws Exception {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        WebAppBridge bridge = bridge(activity);
        JSONObject version = new JSONObject(bridge.getAppVersion());
        assertEquals(86, version.getInt("versionCode"));
        assertEquals("2.0.5b", version.getString("versionName"));
        JSONObject device = new JSONObject(bridge.getDeviceInfo());
        assertEquals("android", device.getString("platform"));
        // install_id has 36 characters and is the same on a second call, so it is kept, not made
        // per call.
        assertEquals(36, device.getString("install_id").length());
        assertEquals(device.getString("install_id"), new JSONObject(bridge.getDeviceInfo()).getString("install_id"));
        // With no host set the bridge returns an empty string, and with no keyboard shown yet the
        // inset is zero.
        assertEquals("", bridge.getGameServerHost());
        assertEquals(0, bridge.getKeyboardInsetPx());
    }

    @Test
    public void keyboardInsetReachesThePageOncePerChange() throws Exception {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        View decor = activity.getWindow().getDecorView();
        // An IME inset of 840 pixels at the bottom plays the part of an open keyboard.
        WindowInsets keyboard = new WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 840)).build();
        decor.dispatchApplyWindowInsets(keyboard);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastScript(activity).contains("window.onAndroidKeyboardInset(840);"));
        assertEquals(840, bridge(activity).getKeyboardInsetPx());

        // A marker script, then the same insets again: the marker stays last, so an unchanged
        // inset sends nothing to the page.
        activity.webView.evaluateJavascript("other()", null);
        decor.dispatchApplyWindowInsets(keyboard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("other()", lastScript(activity));

        // Below API 30 the keyboard is the resized window's bottom inset beyond the stable one.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 29 only for this dispatch and restored in finally so later code
        // sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 1000)).setStableInsets(Insets.of(0, 0, 0, 60)).build());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // 1000 minus the stable 60 gives the 940 the page receives.
        assertTrue(lastScript(activity).contains("window.onAndroidKeyboardInset(940);"));
    }

    @Test
    public void backAsksThePage() throws Exception {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        // Back evaluates a script that calls the page's onAndroidBack and turns its result into a
        // boolean.
        activity.onBackPressed();
        assertTrue(lastScript(activity).contains("return !!window.onAndroidBack();"));
    }

    @Test
    public void linksOffTheAssetPagesOpenOutside() throws Exception {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        WebViewClient client = web(activity).getWebViewClient();
        // The page's own URL stays in the WebView and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request(PAGE, true)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Any other URL goes out as an ACTION_VIEW intent in the browsable category, and the
        // WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://example.com/a", true)));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://example.com/a", opened.getDataString());

        // A WebViewTransport inside a message mimics the page asking for a new window;
        // onCreateWindow fills it with a popup WebView whose links also open outside.
        WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(web(activity).getWebChromeClient().onCreateWindow(activity.webView, false, true, message));
        WebView popup = transport.getWebView();
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, request("https://example.com/b", true)));
        assertEquals("https://example.com/b", shadowOf(activity).getNextStartedActivity().getDataString());

        // checkActivities makes startActivity fail when no activity resolves the intent;
        // openExternalLink then logs under ExternalLink instead of crashing.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.openExternalLink("nothing://here");
        assertTrue(logged("ExternalLink", "No activity to handle: nothing://here"));
    }

    @Test
    public void pauseResumeAndDestroyReachTheWebView() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);
        ShadowWebView web = web(activity);
        // Each lifecycle step must be passed on to the WebView: pause and resume here, destroy on
        // the final teardown.
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
        controller.resume();
        assertTrue(web.wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(web.wasDestroyCalled());
    }

    @Test
    public void billingWithNoStoreReportsItFailsPurchasesAndStopsOnDestroy() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);
        // With no store installed the first Poolakey entry is the failed connection, a
        // BillingError of kind 0.
        ShadowLog.LogItem failure = ShadowLog.getLogsForTag("Poolakey").get(0);
        assertEquals("Connection failed", failure.msg);
        assertEquals(0, ((BillingError) failure.throwable).kind);
        bridge(activity).purchaseCoins("coins_100", "item7");
        shadowOf(Looper.getMainLooper()).idle();
        // A purchase then fails at once, and the page's failure script carries the library's
        // not-initialized message.
        assertTrue(lastScript(activity).contains("window.onBazaarPurchaseFailed('item7', 'خطا در خرید: You called purchase but communicator is not initialized yet');"));
        assertNotNull(activity.billingClient);
        // The activity and the communicator share one billingClient instance.
        assertSame(activity.billingClient, activity.billingManager.communicator.holder);
        controller.pause().stop().destroy();
        assertTrue(logged("Poolakey", "Disconnected"));
    }
}
