package billing;

import android.os.IInterface;

/**
 * The store's in-app billing service, interface com.android.vending.billing.IInAppBillingService.
 */
public interface InAppBillingService extends IInterface {
}
