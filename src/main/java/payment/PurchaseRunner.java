/*
 * Given a connection, starts a purchase on it with the communicator's current launchers and the
 * stored request and callbacks, so the choice of connection can be made later.
 */
package payment;

import billing.PurchaseRequest;
import connection.PurchaseResult;
import functions.ResultFunction;
import result.UnitResult;

/**
 * Starts the purchase on the connection it is given, with the communicator's launchers.
 */
public final class PurchaseRunner implements ResultFunction {
    public final PurchaseCommunicator communicator;
    public final PurchaseRequest request;
    public final ResultFunction callbacks;

    public PurchaseRunner(PurchaseCommunicator communicator, PurchaseRequest request, ResultFunction callbacks) {
        this.communicator = communicator;
        this.request = request;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object connection) {
        ((PurchaseResult) connection).purchase(this.communicator.launchers, this.request, this.callbacks);
        // The return value never tells how the purchase ended; only the callbacks hear that.
        return UnitResult.INSTANCE;
    }
}
