package connection;

import functions.ResultFunction;

/**
 * A connection to the store. The functions fill in PurchaseCallbacks or ConsumeCallbacks, which
 * are told how the request ended.
 */
public interface PurchaseResult {
    void purchase(w.g_2 launchers, i0.a_2 request, ResultFunction callbacks);

    void consume(String purchaseToken, ResultFunction callbacks);

    void stop();
}
