/*
 * Starts an in-app purchase of one SKU for the page. It records the SKU and item pairing in the
 * activity's pendingEntries and registers two activity-result launchers on the billing
 * communicator, both reporting through one CommunicatorCallback. It then notes whether the window
 * draws into the display cutout's short edges and runs the purchase through PurchaseRunner if the
 * communicator already holds a connection. Failures go to a PurchaseFailureCallback built for this
 * item and SKU; WebAppBridge.purchaseCoins posts this task to the UI thread.
 */
package app.webview;

import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;

import com.dravomex.savaboard.MainActivity;

import app.result.ResultContract;
import billing.PurchaseRequest;
import callbacks.CallbackHolder;
import callbacks.CommunicatorCallback;
import connection.PurchaseResult;
import functions.ResultFunction;
import internal.Preconditions;
import ir.cafebazaar.poolakey.Payment;
import payment.MethodRef;
import payment.PurchaseCommunicator;
import payment.PurchaseLaunchers;
import payment.PurchaseRunner;
import result.UnitResult;

import java.util.Map;

public final class PurchaseStarter implements Runnable {
    public final String sku;
    public final String itemId;
    public final MainActivity activity;

    public PurchaseStarter(MainActivity mainActivity, String sku, String itemId) {
        this.activity = mainActivity;
        this.sku = sku;
        this.itemId = itemId;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Map map = mainActivity.pendingEntries;
        String sku = this.sku;
        String itemId = this.itemId;
        // Keyed by SKU, so starting the same SKU again replaces the earlier item id with the new
        // one.
        map.put(sku, itemId);
        Log.d("Poolakey", "Starting purchase for SKU: ".concat(sku));
        PurchaseRequest purchaseRequest = new PurchaseRequest(sku);
        // The billing object must be set on the activity before any purchase; otherwise this
        // throws the uninitialized-property exception.
        Payment poolakey = mainActivity.billingManager;
        if (poolakey == null) {
            Preconditions.throwUninitializedPropertyAccessException("poolakey");
            throw null;
        }
        ActivityResultRegistry registry = mainActivity.getActivityResultRegistry();
        Preconditions.checkNotNullExpressionValue(registry, "getActivityResultRegistry(...)");
        PurchaseFailureCallback purchaseFailureCallback = new PurchaseFailureCallback(mainActivity, itemId, sku, 1);
        PurchaseCommunicator purchaseCommunicator = poolakey.communicator;
        CommunicatorCallback communicatorCallback = new CommunicatorCallback(purchaseCommunicator, purchaseFailureCallback, 1);
        // Two launchers, for ResultContract modes 0 and 1, are registered and stored together on
        // the communicator; both route their results to the same communicatorCallback.
        ActivityResultLauncher purchaseLauncher = registry.register(new ResultContract(0), new ActivityResultCallback(new MethodRef(1, communicatorCallback, ResultFunction.class, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0)));
        ActivityResultLauncher consumeLauncher = registry.register(new ResultContract(1), new ActivityResultCallback(new MethodRef(1, communicatorCallback, ResultFunction.class, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 1)));
        purchaseCommunicator.launchers = new PurchaseLaunchers(purchaseLauncher, consumeLauncher);
        boolean cutoutMode = false;
        // layoutInDisplayCutoutMode exists from API 28, and value 1 is the short-edges mode; older
        // devices always leave the flag false.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = purchaseCommunicator.activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null && attributes.layoutInDisplayCutoutMode == 1) {
                    cutoutMode = true;
                }
            }
        }
        purchaseRequest.cutoutModeIsShortEdges = cutoutMode;
        ResultFunction resultFunction = new PurchaseRunner(purchaseCommunicator, purchaseRequest, purchaseFailureCallback);
        PurchaseResult connection = purchaseCommunicator.result;
        // With a connection in place the runner is invoked directly; a non-null result ends the
        // method there.
        if (connection != null) {
            UnitResult unitResult = (UnitResult) resultFunction.invoke(connection);
            if (unitResult != null) {
                return;
            }
        }
        // Reached when there is no connection or the runner returned null: the holder's callback,
        // if there is one, receives an IllegalStateException saying the communicator is not
        // initialized.
        CallbackHolder callbackHolder = purchaseCommunicator.holder;
        if (callbackHolder != null) {
            ((ResultFunction) callbackHolder.callback).invoke(new IllegalStateException(new StringBuilder().append("You called ").append("purchase").append(" but communicator is not initialized yet").toString()));
        }
    }
}
