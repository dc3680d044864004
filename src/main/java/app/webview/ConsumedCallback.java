/*
 * Runs after a purchase has been consumed. It logs its orderId value and takes the pending entry
 * for that key out of the activity's map, using its productId value when there is none. It then
 * hands the result to the page's success handler on the UI thread.
 */
package app.webview;

import android.util.Log;

import com.dravomex.savaboard.MainActivity;

import java.util.Map;

import functions.Action;
import result.UnitResult;

public final class ConsumedCallback implements Action {
    public final String orderId;
    public final MainActivity activity;
    public final String productId;
    public final String payload;

    public ConsumedCallback(String orderId, MainActivity mainActivity, String productId, String payload) {
        this.orderId = orderId;
        this.activity = mainActivity;
        this.productId = productId;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        String orderId = this.orderId;
        Log.d("Poolakey", "Purchase consumed successfully: ".concat(orderId));
        MainActivity mainActivity = this.activity;
        Map pendingEntries = mainActivity.pendingEntries;
        String target = (String) pendingEntries.remove(orderId);
        String fallback = this.productId;
        if (target == null) {
            target = fallback;
        }

        // The stored payload becomes the script's message argument and the chosen target its
        // payload argument. The product id is left empty because the success script does not use
        // it.
        mainActivity.runOnUiThread(new JsCallbackRunnable(this.payload, orderId, "", true, target, mainActivity));
        return UnitResult.INSTANCE;
    }
}
