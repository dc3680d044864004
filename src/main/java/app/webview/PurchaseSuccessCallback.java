/*
 * Handles a successful purchase by consuming it at once. It logs the purchased product id and
 * builds a kind 0 ConsumeCallback. That builder carries the product id, this callback's productId
 * as its fallback and the purchase token as its order id. The token and builder are passed to
 * consume on the billing connection's result object. If that object is not set yet, an
 * IllegalStateException is sent to the holder's callback instead.
 */
package app.webview;

import android.util.Log;

import com.dravomex.savaboard.MainActivity;

import billing.Purchase;
import callbacks.CallbackHolder;
import connection.PurchaseResult;
import payment.PurchaseCommunicator;
import functions.ResultFunction;
import internal.Preconditions;
import ir.cafebazaar.poolakey.Payment;
import result.UnitResult;

public final class PurchaseSuccessCallback implements ResultFunction {
    public final MainActivity activity;
    public final String productId;

    public PurchaseSuccessCallback(MainActivity mainActivity, String productId) {
        this.activity = mainActivity;
        this.productId = productId;
    }

    @Override
    public final Object invoke(Object argument) {
        Purchase purchaseInfo = (Purchase) argument;
        Preconditions.checkNotNullParameter(purchaseInfo, "purchaseInfo");
        String purchasedProductId = purchaseInfo.productId;
        Log.d("Poolakey", "Purchase successful: ".concat(purchasedProductId));
        String purchaseToken = purchaseInfo.purchaseToken;
        MainActivity mainActivity = this.activity;
        Payment poolakey = mainActivity.billingManager;
        // billingManager is assigned elsewhere on the activity. Running this before then throws an
        // uninitialized-property exception.
        if (poolakey == null) {
            Preconditions.throwUninitializedPropertyAccessException("poolakey");
            throw null;
        }
        ConsumeCallback consumeCallback = new ConsumeCallback(purchasedProductId, mainActivity, this.productId, purchaseToken);
        PurchaseCommunicator connection = poolakey.communicator;
        PurchaseResult communicator = connection.result;
        // When neither a result object nor a holder is present, nothing is consumed and no
        // callback runs.
        if (communicator != null) {
            communicator.consume(purchaseToken, consumeCallback);
        } else {
            CallbackHolder callbackHolder = connection.holder;
            if (callbackHolder != null) {
                ((ResultFunction) callbackHolder.callback).invoke(new IllegalStateException("You called consume but communicator is not initialized yet"));
            }
        }

        return UnitResult.INSTANCE;
    }
}
