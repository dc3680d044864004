package com.dravomex.savaboard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import store.BazaarStandIn;

/**
 * Starts the app under Robolectric, its host here, with the store stand-in installed, and prints
 * what the WebView is given: the page it loads, that page as the app serves it, and the page's
 * answer to a coin purchase that the store's screen leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BazaarStandIn store = BazaarStandIn.install(RuntimeEnvironment.getApplication(), true, 900000);
        MainActivity activity = MainActivityTest.start(Robolectric.buildActivity(MainActivity.class));
        ShadowWebView web = shadowOf(activity.webView);
        System.out.println("WebView loads: " + web.getLastLoadedUrl());
        // The page is read by handing the loaded URL back to the WebView client's interceptor, the
        // way the WebView itself would ask for it.
        WebResourceResponse page = web.getWebViewClient().shouldInterceptRequest(activity.webView, MainActivityTest.request(web.getLastLoadedUrl(), true));
        System.out.println("served as " + page.getMimeType() + ":\n" + MainActivityTest.read(page));

        // Starts a coins_100 purchase through the page's bridge, then lets the store answer the
        // purchase screen.
        MainActivityTest.bridge(activity).purchaseCoins("coins_100", "item1");
        store.answerPurchase(activity);
        // The billing results are posted to the main looper, so it is drained first or the page's
        // answer would not have been evaluated yet.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("WebView runs:\n" + web.getLastEvaluatedJavascript());
    }
}
