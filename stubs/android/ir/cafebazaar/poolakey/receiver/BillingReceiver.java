// Stand-in for the billing library's BillingReceiver, which no reachable registry serves: the
// manifest's receiver of the store's replies, which hands each one, under the lock a, to every
// callback in b.
package ir.cafebazaar.poolakey.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import connection.BillingCallback;

import java.util.ArrayList;
import java.util.List;

public final class BillingReceiver extends BroadcastReceiver {
    public static final Object a = new Object();
    public static final List<BillingCallback> b = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (a) {
            for (BillingCallback callback : b) {
                callback.onReceive(intent);
            }
        }
    }
}
