package callback;

import functions.Action;
import functions.ResultFunction;

/**
 * What a purchase ends in: onSuccess takes the Purchase, onFailure the Throwable.
 */
public final class PurchaseCallbacks {
    public ResultFunction onSuccess;
    /**
     * Runs when the purchase screen comes back with RESULT_CANCELED.
     */
    public Action onCanceled;
    public ResultFunction onFailure;
}
