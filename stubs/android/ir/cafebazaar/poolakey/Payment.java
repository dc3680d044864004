// Stand-in for the billing library's entry point, which no reachable registry serves: made with
// a Context and the billing settings, it holds the billing client; it also tells whether the
// store is installed.
package ir.cafebazaar.poolakey;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dravomex.savaboard.MainActivity;

import payment.PurchaseCommunicator;
import security.KeyWrapper;

public final class Payment {
    public final PurchaseCommunicator communicator;

    public Payment(Context context, KeyWrapper keyWrapper) {
        // Fails unless context is a MainActivity; poolakey's Payment takes any Context.
        this.communicator = new PurchaseCommunicator((MainActivity) context, keyWrapper);
    }

    /** Whether the store, com.farsitel.bazaar, is installed. */
    public static boolean isBazaarInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.farsitel.bazaar", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
