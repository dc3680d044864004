package callbacks;

import functions.Action;
import payment.MethodRef;

/**
 * The connection's callbacks: dispatcher when it is made, callback (a ResultFunction taking a
 * Throwable) when it fails, closer when it ends; stopConnection ends it.
 */
public final class CallbackHolder {
    public final Action stopConnection;
    /**
     * The connections invoke dispatcher and callback without a null check, so both are set before
     * a connection reports.
     */
    public Action dispatcher;
    public Object callback;
    public Action closer;

    public CallbackHolder(MethodRef stopConnection) {
        this.stopConnection = stopConnection;
    }
}
