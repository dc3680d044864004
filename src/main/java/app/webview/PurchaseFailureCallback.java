/*
 * Serves, by kind, as the setup block for a purchase request or as that request's failure handler.
 * Kind 0 logs the error and takes the pending entry keyed by productId out of the activity's map.
 * It then reports the failure to the page with a Persian prefix plus the exception's message. Any
 * other kind receives the purchase callback holder and fills in its success, cancel and failure
 * actions.
 */
package app.webview;

import android.util.Log;

import com.dravomex.savaboard.MainActivity;

import java.util.Map;

import callback.PurchaseCallbacks;
import functions.ResultFunction;
import internal.Preconditions;
import result.UnitResult;

public final class PurchaseFailureCallback implements ResultFunction {
    public final int kind;
    public final MainActivity activity;
    public final String productId;
    public final String fallbackMessage;

    public PurchaseFailureCallback(MainActivity mainActivity, String productId, String fallbackMessage, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.productId = productId;
        this.fallbackMessage = fallbackMessage;
    }

    @Override
    public final Object invoke(Object argument) {
        int kind = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        String fallbackMessage = this.fallbackMessage;
        String productId = this.productId;

        switch (kind) {
            case 0: {
                Throwable throwable = (Throwable) argument;
                Preconditions.checkNotNullParameter(throwable, "throwable");
                Log.e("Poolakey", "Purchase failed", throwable);
                MainActivity mainActivity = this.activity;
                Map pendingEntries = mainActivity.pendingEntries;
                String pending = (String) pendingEntries.remove(productId);
                String target = pending == null ? fallbackMessage : pending;
                // String concatenation turns a null exception message into the text null, so the
                // page always gets some error text after the prefix.
                String errorMessage = "خطا در خرید: " + throwable.getMessage();
                mainActivity.runOnUiThread(new JsCallbackRunnable("", "", errorMessage, false, target, mainActivity));
                return unit;
            }
            default: {
                PurchaseCallbacks callbacks = (PurchaseCallbacks) argument;
                Preconditions.checkNotNullParameter(callbacks, "$this$purchaseProduct");
                MainActivity mainActivity = this.activity;
                // The success action gets this object's productId, which it later passes to the
                // consume step as that step's fallback message.
                callbacks.onSuccess = new PurchaseSuccessCallback(mainActivity, productId);
                // Both failure paths receive (fallbackMessage, productId) in that order. So they
                // key the pending-map lookup by this object's fallbackMessage and fall back to its
                // productId.
                callbacks.onCanceled = new PurchaseCanceledCallback(mainActivity, fallbackMessage, productId);
                callbacks.onFailure = new PurchaseFailureCallback(mainActivity, fallbackMessage, productId, 0);
                return unit;
            }
        }
    }
}
