// Stand-in for the billing library's BillingReceiver, which no reachable registry serves: the
// manifest's receiver of the store's replies, which hands each one, under the lock, to every
// callback in callbacks.
package ir.cafebazaar.poolakey.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import connection.BillingCallback;

import java.util.ArrayList;
import java.util.List;

public final class BillingReceiver extends BroadcastReceiver {
    public static final Object lock = new Object();
    public static final List<BillingCallback> callbacks = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (lock) {
            for (BillingCallback callback : callbacks) {
                callback.onReceive(intent);
            }
        }
    }
}
