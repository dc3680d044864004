package w;

import connection.PurchaseResult;
import functions.ResultFunction;
import payment.PurchaseCommunicator;
import result.UnitResult;

/**
 * Starts the purchase on the connection it is given, with the communicator's launchers.
 */
public final class a_2 implements ResultFunction {
    public final PurchaseCommunicator communicator;
    public final i0.a_2 request;
    public final ResultFunction callbacks;

    public a_2(PurchaseCommunicator communicator, i0.a_2 request, ResultFunction callbacks) {
        this.communicator = communicator;
        this.request = request;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object connection) {
        ((PurchaseResult) connection).purchase(this.communicator.launchers, this.request, this.callbacks);
        return UnitResult.INSTANCE;
    }
}
