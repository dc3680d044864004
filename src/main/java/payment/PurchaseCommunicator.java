package payment;

import android.os.Handler;
import android.os.Looper;

import com.dravomex.savaboard.MainActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import callbacks.CallbackHolder;
import connection.PurchaseResult;
import security.KeyWrapper;

/**
 * The billing client: what its connections are made of, the connection in use (result), the
 * holder of its callbacks and the launchers of the purchase screen.
 */
public final class PurchaseCommunicator {
    public final MainActivity activity;
    // The key that each purchase is checked against.
    public final KeyWrapper keyWrapper;
    // Calls to the store's service run here, off the UI thread.
    public final Executor serviceExecutor;
    // The UI thread, where the connection's reports, the results and the callbacks run.
    public final Handler connectionHandler;
    public final Handler resultHandler;
    public final Handler callbackHandler;
    // The app's package name, which every request to the store names.
    public final String packageName;
    /**
     * holder, result and launchers stay null until they are set. stopConnection and disconnect
     * check for that; PurchaseRunner reads launchers without a check.
     */
    public CallbackHolder holder;
    public PurchaseResult result;
    public PurchaseLaunchers launchers;

    public PurchaseCommunicator(MainActivity activity, KeyWrapper keyWrapper) {
        this.activity = activity;
        this.keyWrapper = keyWrapper;
        // One thread, so service calls run one at a time, in the order they are submitted.
        this.serviceExecutor = Executors.newSingleThreadExecutor();
        // All three handlers share the main looper, so their posts run in order on the UI thread.
        Handler uiThread = new Handler(Looper.getMainLooper());
        this.connectionHandler = uiThread;
        this.resultHandler = uiThread;
        this.callbackHandler = uiThread;
        this.packageName = activity.getPackageName();
    }

    /** Ends the connection in use, then reports it ended. */
    public final void stopConnection() {
        if (this.result != null) {
            this.result.stop();
        }
        // Runs even when no connection is in use, so the closer still hears of the end.
        disconnect();
    }

    /** The connection has ended: reports it through the holder's closer. */
    public final void disconnect() {
        // With no holder or no closer, nobody is told.
        if (this.holder != null && this.holder.closer != null) {
            this.holder.closer.invoke();
        }
    }
}
