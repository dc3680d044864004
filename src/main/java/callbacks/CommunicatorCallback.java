/*
 * Turns a connection failure or the purchase screen's result into callback calls. Kind 0 passes
 * its argument straight to the wrapped function. Any other kind treats the argument as an
 * ActivityResult, has the function fill a fresh PurchaseCallbacks, and then calls one of
 * onSuccess, onCanceled or onFailure. On success it parses the purchase from the data Intent and
 * checks it against the owner's key, so the owner must be a PurchaseCommunicator.
 */
package callbacks;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import app.profile.ProfileInstallCallback;
import billing.Purchase;
import callback.PurchaseCallbacks;
import functions.ResultFunction;
import payment.PurchaseCommunicator;
import result.UnitResult;
import security.Base64Key;
import security.KeyFactory;

/**
 * Kind 0 hands a connection failure to the function. Kind 1 takes the purchase screen's
 * ActivityResult to the purchase callbacks that the function fills in.
 */
public final class CommunicatorCallback implements ResultFunction {
    public final Object owner;
    public final ResultFunction function;
    public final int kind;

    public CommunicatorCallback(Object owner, ResultFunction function, int kind) {
        this.owner = owner;
        this.function = function;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        // Every kind other than 0 takes the purchase path, not only 1.
        switch (this.kind) {
            case 0:
                return this.function.invoke(argument);
            default:
                ActivityResult activityResult = (ActivityResult) argument;
                PurchaseCallbacks callbacks = new PurchaseCallbacks();
                // The function must set all three callbacks here, since each branch below calls
                // one without a null check.
                this.function.invoke(callbacks);
                // -1 is RESULT_OK and 0 RESULT_CANCELED.
                if (activityResult.resultCode == -1) {
                    Purchase purchase;
                    try {
                        Intent data = activityResult.data;
                        // A null data Intent throws here and ends in onFailure below rather than
                        // escaping.
                        purchase = ProfileInstallCallback.parsePurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
                        KeyFactory key = ((PurchaseCommunicator) this.owner).keyWrapper.keyFactory;
                        // An unreadable key throws and fails the purchase like a bad signature.
                        if (key != KeyFactory.EMPTY && !ProfileInstallCallback.verifySignature(((Base64Key) key).key, purchase.originalJson, purchase.dataSignature)) {
                            throw new SecurityException("The purchase's signature does not verify");
                        }
                    } catch (Exception e) {
                        callbacks.onFailure.invoke(e);
                        return UnitResult.INSTANCE;
                    }
                    // This runs outside the try, so an exception thrown by onSuccess itself is not
                    // reported as a failure.
                    callbacks.onSuccess.invoke(purchase);
                } else if (activityResult.resultCode == 0) {
                    callbacks.onCanceled.invoke();
                } else {
                    // For example, result code 1 (RESULT_FIRST_USER) ends here as a failure.
                    callbacks.onFailure.invoke(new IllegalStateException("Purchase ended with result code " + activityResult.resultCode));
                }
                return UnitResult.INSTANCE;
        }
    }
}
