/*
 * Drives coin purchases end to end through MainActivity with a BazaarStandIn store installed, both
 * where its billing service can be bound and where only broadcasts reach it. Each test installs
 * the store with startWithStore before the activity starts. It then pushes a purchase or consume
 * through the page bridge and the main looper. Finally it checks the script the page last received
 * and the Poolakey log lines. The looper, log and script helpers come from MainActivityTest.
 */
package com.dravomex.savaboard;

import static com.dravomex.savaboard.MainActivityTest.bridge;
import static com.dravomex.savaboard.MainActivityTest.lastScript;
import static com.dravomex.savaboard.MainActivityTest.logged;
import static com.dravomex.savaboard.MainActivityTest.start;
import static com.dravomex.savaboard.MainActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.webview.PurchaseSuccessCallback;
import billing.Purchase;
import connection.BindingConnection;
import connection.DirectBinder;
import errors.BillingError;
import ir.cafebazaar.poolakey.receiver.BillingReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import store.BazaarStandIn;

/** Coin purchases through the store stand-in: its bound service, and its broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * This is the script the page gets for item7 when the purchase screen answers without paying;
     * every test that checks for it sees purchase() return null.
     */
    static final String CANCELED = "window.onBazaarPurchaseFailed('item7', 'خرید توسط کاربر لغو شد');";
    // The app's key constant is no key that the check can read.
    static final String REFUSED = "window.onBazaarPurchaseFailed('item7', 'خطا در خرید: ";

    BazaarStandIn store;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void forgetEarlierReceivers() {
        // BillingReceiver.callbacks is static, so callbacks left by an earlier test would
        // otherwise break the contains and isEmpty checks below.
        BillingReceiver.callbacks.clear();
    }

    /**
     * bindable decides whether the communicator ends up a BindingConnection or a DirectBinder;
     * version is handed to the store, and the last test shows 801301 keeps the receiver route from
     * being set up.
     */
    void startWithStore(boolean bindable, long version) throws Exception {
        this.store = BazaarStandIn.install(RuntimeEnvironment.getApplication(), bindable, version);
        this.controller = Robolectric.buildActivity(MainActivity.class);
        this.activity = start(this.controller);
    }

    /** The page buys coins and the store's purchase screen answers; returns the token it issued. */
    String purchase() throws Exception {
        bridge(this.activity).purchaseCoins("coins_100", "item7");
        // Runs the tasks the bridge call queued on the main looper, so the pending entry exists
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // pendingEntries maps product id to the page's entry id until the store answers; the
        // answer removes it whether paid or canceled.
        assertEquals("item7", this.activity.pendingEntries.get("coins_100"));
        // answerPurchase returns the issued token, or null when the store was not set to pay.
        String token = this.store.answerPurchase(this.activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(this.activity.pendingEntries.containsKey("coins_100"));
        return token;
    }

    /** Consumes the purchase from PurchaseSuccessCallback on, as a verified purchase would. */
    void consume(String token) throws Exception {
        // An empty script overwrites the last evaluated script, so the wait below sees only the
        // script this consume produces.
        this.activity.webView.evaluateJavascript("", null);
        // Calling PurchaseSuccessCallback directly, with only the token and product id filled in,
        // goes past the signature check that refuses these purchases.
        new PurchaseSuccessCallback(this.activity, "item7").invoke(new Purchase("order", token, "", "", null, 0, "coins_100", "", ""));
        // Consuming answers asynchronously, so this polls up to about ten seconds for a non-empty
        // script.
        until(() -> !lastScript(this.activity).isEmpty());
    }

    void assertConsumed(String token) {
        assertTrue(logged("Poolakey", "Purchase consumed successfully: coins_100"));
        assertTrue(lastScript(this.activity).contains("window.onBazaarPurchaseSuccess('item7', '" + token + "', 'coins_100');"));
    }

    void assertConsumeRefused() {
        // get() throws when no Consume failed line was logged, which fails the test.
        ShadowLog.LogItem failure = ShadowLog.getLogsForTag("Poolakey").stream().filter(log -> log.msg.equals("Consume failed")).findFirst().get();
        // Both a token the store never issued and one already consumed end in an exception whose
        // message ends with response code 8.
        assertTrue(failure.throwable.getMessage().endsWith("response code 8"));
    }

    @Test
    public void boundPurchaseCanceled() throws Exception {
        startWithStore(true, 900000);
        // With a bindable store the communicator's result is the bound-service connection.
        assertTrue(this.activity.billingManager.communicator.result instanceof BindingConnection);
        assertTrue(logged("Poolakey", "Connected successfully"));
        assertEquals(null, purchase());
        assertTrue(lastScript(this.activity).contains(CANCELED));
        // Tearing down the activity must disconnect billing, which is logged as Disconnected.
        this.controller.pause().stop().destroy();
        assertTrue(logged("Poolakey", "Disconnected"));
    }

    @Test
    public void boundPurchasePaidIsRefusedByTheSignatureCheck() throws Exception {
        startWithStore(true, 900000);
        this.store.setPays(true);
        // With intentV2 off the paid purchase still returns a token, yet the page still gets the
        // REFUSED failure.
        this.store.intentV2 = false;
        assertNotNull(purchase());
        assertTrue(lastScript(this.activity).contains(REFUSED));
    }

    @Test
    public void boundConsumeAccepted() throws Exception {
        startWithStore(true, 900000);
        this.store.setPays(true);
        String token = purchase();
        consume(token);
        assertConsumed(token);
    }

    @Test
    public void boundConsumeRefused() throws Exception {
        startWithStore(true, 900000);
        // A token the store never issued is refused when consumed.
        consume("not-issued");
        assertConsumeRefused();
    }

    @Test
    public void receiverRouteConnectsAndStops() throws Exception {
        startWithStore(false, 900000);
        // Without a bindable service the communicator is a DirectBinder, whose callback is
        // registered in BillingReceiver's static list.
        DirectBinder directBinder = (DirectBinder) this.activity.billingManager.communicator.result;
        assertTrue(BillingReceiver.callbacks.contains(directBinder.callback));
        assertTrue(logged("Poolakey", "Connected successfully"));
        this.controller.pause().stop().destroy();
        // Destroy must take the callback back out of the static list.
        assertFalse(BillingReceiver.callbacks.contains(directBinder.callback));
    }

    @Test
    public void receiverRoutePurchaseCanceled() throws Exception {
        startWithStore(false, 900000);
        assertEquals(null, purchase());
        assertTrue(lastScript(this.activity).contains(CANCELED));
    }

    @Test
    public void receiverRouteConsume() throws Exception {
        startWithStore(false, 900000);
        this.store.setPays(true);
        String token = purchase();
        // On the receiver route a paid purchase is refused by the signature check too, before any
        // consume.
        assertTrue(lastScript(this.activity).contains(REFUSED));
        consume(token);
        assertConsumed(token);
        // A second consume of the same token is refused, so one purchase is consumed only once.
        consume(token);
        assertConsumeRefused();
    }

    @Test
    public void aStoreTooOldForTheReceiverRouteIsReported() throws Exception {
        // With this version no receiver callback is registered, and a BillingError of kind 1 is
        // logged instead.
        startWithStore(false, 801301);
        assertTrue(BillingReceiver.callbacks.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Poolakey").stream().anyMatch(log -> log.throwable instanceof BillingError && ((BillingError) log.throwable).kind == 1));
    }
}
