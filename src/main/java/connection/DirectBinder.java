/*
 * Reaches the store by sending broadcasts to its package and acting on the replies that
 * BillingCallback forwards to onReply. A purchase or consume stores its callbacks in a field and
 * sends a request, and the matching reply takes them back out. So one request of each kind waits
 * at a time, and a second one replaces the first one's callbacks. The constructor leaves
 * holderRef, contextRef and callback unset.
 */
package connection;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.activity.result.ActivityResultLauncher;

import java.lang.ref.Reference;

import billing.PurchaseRequest;
import callback.ConsumeCallbacks;
import callback.PurchaseCallbacks;
import callbacks.CallbackHolder;
import functions.ResultFunction;
import payment.PurchaseLaunchers;
import ir.cafebazaar.poolakey.receiver.BillingReceiver;

/**
 * The connection through the store's broadcasts, for a store whose service can't be bound. The
 * store's replies come back through BillingReceiver and the callback.
 */
public final class DirectBinder implements PurchaseResult {
    public final Handler connectionHandler;
    public final Handler resultHandler;
    public Reference holderRef;
    public Reference contextRef;
    public BillingCallback callback;
    /**
     * This is non-null only while a purchase waits for its reply.
     */
    public PurchaseCallbacks purchaseCallbacks;
    public ActivityResultLauncher purchaseLauncher;
    /**
     * This is non-null only while a consume waits for its reply.
     */
    public ConsumeCallbacks consumeCallbacks;

    public DirectBinder(Handler connectionHandler, Handler resultHandler) {
        this.connectionHandler = connectionHandler;
        this.resultHandler = resultHandler;
    }

    /** A broadcast to the store, naming this app; the caller sets its action. */
    public final Intent createIntent() {
        Intent intent = new Intent();
        intent.setPackage("com.farsitel.bazaar");
        Context context = (Context) this.contextRef.get();
        // A cleared context sends a null packageName extra.
        intent.putExtra("packageName", context != null ? context.getPackageName() : null);
        intent.putExtra("secure", false);
        intent.putExtra("apiVersion", 3);
        return intent;
    }

    private void send(Intent intent) {
        Context context = (Context) this.contextRef.get();
        // With the context gone, the broadcast is dropped and its callbacks never hear back.
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    @Override
    public final void purchase(PurchaseLaunchers launchers, PurchaseRequest request, ResultFunction function) {
        PurchaseCallbacks callbacks = new PurchaseCallbacks();
        function.invoke(callbacks);
        // No receiver was registered (the store is missing or too old), so no reply can come.
        if (this.callback == null) {
            this.resultHandler.post(() -> callbacks.onFailure.invoke(new IllegalStateException("You called purchase but communicator is not initialized yet")));
            return;
        }
        this.purchaseCallbacks = callbacks;
        // The launcher is kept so that the reply, which carries the buy Intent, can start the
        // purchase screen.
        this.purchaseLauncher = launchers.intentLauncher;
        Intent intent = createIntent();
        intent.setAction("com.farsitel.bazaar.purchase");
        intent.putExtra("sku", request.sku);
        intent.putExtra("developerPayload", "");
        intent.putExtra("itemType", "inapp");
        send(intent);
    }

    @Override
    public final void consume(String purchaseToken, ResultFunction function) {
        ConsumeCallbacks callbacks = new ConsumeCallbacks();
        function.invoke(callbacks);
        // This replaces any consume still waiting, whose callbacks are then never called.
        this.consumeCallbacks = callbacks;
        Intent intent = createIntent();
        intent.setAction("com.farsitel.bazaar.consume");
        intent.putExtra("token", purchaseToken);
        send(intent);
    }

    @Override
    public final void stop() {
        // Holding BillingReceiver.lock keeps this removal from overlapping other code that holds
        // the lock while it uses the list.
        synchronized (BillingReceiver.lock) {
            BillingReceiver.callbacks.remove(this.callback);
        }
    }

    /**
     * A reply from the store. Its handling is posted, so that it runs after BillingReceiver has
     * let go of its list.
     */
    public final void onReply(Intent reply) {
        String action = reply.getAction();
        // -1 is the default when the reply has no RESPONSE_CODE, so a missing code counts as a
        // failure. The error is built up front for whichever branch needs it.
        int responseCode = reply.getIntExtra("RESPONSE_CODE", -1);
        Exception error = new IllegalStateException("The store answered " + action + " with response code " + responseCode);
        // This reply answers the connection check: 0 reports the connection through the
        // dispatcher, and any other code hands the error to the holder's failure callback.
        if ("com.farsitel.bazaar.billingSupport.iab".equals(action)) {
            CallbackHolder holder = (CallbackHolder) this.holderRef.get();
            if (holder != null) {
                this.connectionHandler.post(() -> {
                    if (responseCode == 0) {
                        holder.dispatcher.invoke();
                    } else {
                        ((ResultFunction) holder.callback).invoke(error);
                    }
                });
            }
        } else if ("com.farsitel.bazaar.purchase.iab".equals(action) && this.purchaseCallbacks != null) {
            PurchaseCallbacks callbacks = this.purchaseCallbacks;
            // The field is cleared before posting, so a duplicate purchase reply finds null and is
            // ignored.
            this.purchaseCallbacks = null;
            this.resultHandler.post(() -> {
                if (responseCode == 0) {
                    // On success, the reply's BUY_INTENT starts the purchase screen, whose result
                    // then carries the outcome.
                    this.purchaseLauncher.launch(reply.getParcelableExtra("BUY_INTENT"));
                } else {
                    callbacks.onFailure.invoke(error);
                }
            });
        } else if ("com.farsitel.bazaar.consume.iab".equals(action) && this.consumeCallbacks != null) {
            ConsumeCallbacks callbacks = this.consumeCallbacks;
            // The same one-shot rule as for purchases applies to consumes.
            this.consumeCallbacks = null;
            this.resultHandler.post(() -> {
                if (responseCode == 0) {
                    callbacks.onSuccess.invoke();
                } else {
                    callbacks.onFailure.invoke(error);
                }
            });
        }
    }
}
