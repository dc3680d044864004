/*
 * Handles a purchase the user cancelled. It logs the event, takes the pending entry keyed by
 * orderId out of the activity's map, and reports failure to the page with the fixed Persian cancel
 * text in the product id slot.
 */
package app.webview;

import android.util.Log;

import com.dravomex.savaboard.MainActivity;

import java.util.Map;

import functions.Action;
import result.UnitResult;

public final class PurchaseCanceledCallback implements Action {
    public final MainActivity activity;
    public final String orderId;
    public final String fallbackMessage;

    public PurchaseCanceledCallback(MainActivity mainActivity, String orderId, String fallbackMessage) {
        this.activity = mainActivity;
        this.orderId = orderId;
        this.fallbackMessage = fallbackMessage;
    }

    @Override
    public final Object invoke() {
        Log.d("Poolakey", "Purchase canceled by user");
        MainActivity mainActivity = this.activity;
        Map pendingEntries = mainActivity.pendingEntries;
        String pending = (String) pendingEntries.remove(this.orderId);
        // When no entry is found, fallbackMessage is used instead and becomes the first argument
        // of onBazaarPurchaseFailed.
        String target = pending == null ? this.fallbackMessage : pending;

        mainActivity.runOnUiThread(new JsCallbackRunnable("", "", "خرید توسط کاربر لغو شد", false, target, mainActivity));
        return UnitResult.INSTANCE;
    }
}
