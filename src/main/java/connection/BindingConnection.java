/*
 * Talks to the store's billing service over a bound Binder. Once the system connects, the binder
 * is wrapped in an InAppBillingProxy and the holder's dispatcher is posted. A purchase asks the
 * service for a buy intent on the caller's thread and launches it, while a consume runs on
 * serviceExecutor and posts its outcome to resultHandler. The constructor leaves holderRef and
 * contextRef unset, so they must be assigned before the service connects or stop is called.
 */
package connection;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.activity.result.IntentSenderRequest;

import com.dravomex.savaboard.MainActivity;

import java.lang.ref.Reference;
import java.util.concurrent.Executor;

import billing.InAppBillingProxy;
import billing.PurchaseRequest;
import callback.ConsumeCallbacks;
import callback.PurchaseCallbacks;
import callbacks.CallbackHolder;
import functions.ResultFunction;
import payment.PurchaseLaunchers;
import payment.MethodRef;
import security.KeyWrapper;

/**
 * The connection through the store's bound billing service.
 */
public final class BindingConnection implements ServiceConnection, PurchaseResult {
    public final Executor serviceExecutor;
    public final Handler connectionHandler;
    public final Handler resultHandler;
    public final Handler callbackHandler;
    public final String packageName;
    public final MethodRef disconnect;
    public Reference holderRef;
    public Reference contextRef;
    public InAppBillingProxy service;

    public BindingConnection(MainActivity activity, KeyWrapper keyWrapper, Executor serviceExecutor, Handler connectionHandler, Handler resultHandler, String packageName, Handler callbackHandler, MethodRef disconnect) {
        this.serviceExecutor = serviceExecutor;
        this.connectionHandler = connectionHandler;
        this.resultHandler = resultHandler;
        this.callbackHandler = callbackHandler;
        this.packageName = packageName;
        this.disconnect = disconnect;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        InAppBillingProxy proxy = new InAppBillingProxy();
        proxy.remote = binder;
        // The service is stored before the report is posted, so the dispatcher already finds it
        // usable.
        this.service = proxy;
        CallbackHolder holder = (CallbackHolder) this.holderRef.get();
        // If the holder is gone, the connection report is dropped rather than failing.
        if (holder != null) {
            this.connectionHandler.post(() -> holder.dispatcher.invoke());
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Once this is cleared, a later purchase fails through onFailure instead of using the dead
        // binder; disconnect then reports the loss.
        this.service = null;
        this.disconnect.invoke();
    }

    /** Asks the store for the buy intent and launches the purchase screen with it. */
    @Override
    public final void purchase(PurchaseLaunchers launchers, PurchaseRequest request, ResultFunction function) {
        PurchaseCallbacks callbacks = new PurchaseCallbacks();
        function.invoke(callbacks);
        try {
            Bundle config = this.service.fetchBundle();
            // A null bundle counts as no support. Version 6 returns a plain Intent for
            // intentLauncher; version 3 returns a PendingIntent whose IntentSender goes to
            // intentSenderLauncher.
            boolean intentV2 = config != null && config.getBoolean("INTENT_V2_SUPPORT");
            Bundle buyIntent = this.service.fetchBuyIntent(intentV2 ? 6 : 3, this.packageName, request.sku, "inapp", "");
            int responseCode = buyIntent.getInt("RESPONSE_CODE");
            // Any nonzero code, such as 1, is thrown so that the catch below reports it.
            if (responseCode != 0) {
                throw new IllegalStateException("The store answered the purchase with response code " + responseCode);
            }
            if (intentV2) {
                launchers.intentLauncher.launch((Intent) buyIntent.getParcelable("BUY_INTENT"));
            } else {
                PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
                launchers.intentSenderLauncher.launch(new IntentSenderRequest(pendingIntent.getIntentSender()));
            }
        } catch (Exception e) {
            // Every failure above, including a null service before connection, reaches onFailure
            // on callbackHandler's thread.
            this.callbackHandler.post(() -> callbacks.onFailure.invoke(e));
        }
    }

    /** Consumes the purchase off the UI thread; its outcome is posted back to it. */
    @Override
    public final void consume(String purchaseToken, ResultFunction function) {
        ConsumeCallbacks callbacks = new ConsumeCallbacks();
        function.invoke(callbacks);
        // The service is read once here, so the task uses the one present at call time even if
        // stop clears the field first.
        InAppBillingProxy service = this.service;
        this.serviceExecutor.execute(() -> {
            try {
                int responseCode = service.queryIntResult(this.packageName, purchaseToken);
                if (responseCode != 0) {
                    throw new IllegalStateException("The store answered the consume with response code " + responseCode);
                }
                // Both outcomes are posted, so the callbacks run on resultHandler's thread rather
                // than the executor's.
                this.resultHandler.post(() -> callbacks.onSuccess.invoke());
            } catch (Exception e) {
                this.resultHandler.post(() -> callbacks.onFailure.invoke(e));
            }
        });
    }

    @Override
    public final void stop() {
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            // With the context gone, unbinding is skipped, but the service is still cleared.
            context.unbindService(this);
        }
        this.service = null;
    }
}
