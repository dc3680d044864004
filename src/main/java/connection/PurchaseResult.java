package connection;

import billing.PurchaseRequest;
import functions.ResultFunction;
import payment.PurchaseLaunchers;

/**
 * A connection to the store. The functions fill in PurchaseCallbacks or ConsumeCallbacks, which
 * are told how the request ended.
 */
public interface PurchaseResult {
    /**
     * Implementations report failures through the callbacks instead of throwing them.
     */
    void purchase(PurchaseLaunchers launchers, PurchaseRequest request, ResultFunction callbacks);

    /**
     * purchaseToken is the one that Purchase.purchaseToken carries.
     */
    void consume(String purchaseToken, ResultFunction callbacks);

    void stop();
}
