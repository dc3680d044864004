/*
 * Binder base for the billing interface, holding the transact flag the proxy uses.
 */
package billing;

import android.os.Binder;

public abstract class InAppBillingStub extends Binder implements InAppBillingService {
    public static final int defaultFlags = 0; // Not one way
}
