package connection;

import android.content.Intent;

/**
 * Takes the store's replies from BillingReceiver to its DirectBinder.
 */
public final class BillingCallback {
    public final DirectBinder directBinder;

    public BillingCallback(DirectBinder directBinder) {
        this.directBinder = directBinder;
    }

    /**
     * Runs on the thread BillingReceiver calls it on; DirectBinder posts the actual handling.
     */
    public final void onReceive(Intent reply) {
        this.directBinder.onReply(reply);
    }
}
