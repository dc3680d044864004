package app.webview;

import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dravomex.savaboard.MainActivity;

import java.util.Map;

/**
 * Runs on the UI thread: remembers which item the SKU belongs to and starts the purchase flow.
 */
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
        Map map = mainActivity.pendingPurchases;
        String sku = this.sku;
        String itemId = this.itemId;
        // Recorded before launching so the result can be matched back to the item; a repeated SKU
        // replaces the earlier item.
        map.put(sku, itemId);
        Log.d("Poolakey", "Starting purchase for SKU: ".concat(sku));
        i0.a_2 purchaseRequest = new i0.a_2(sku);
        androidx.lifecycle.r_2 poolakey = mainActivity.poolakey;
        if (poolakey == null) {
            s0.f_2.f("poolakey");
            throw null;
        }
        androidx.activity.b_2 registry = mainActivity.f;
        s0.f_2.c(registry, "getActivityResultRegistry(...)");
        PurchaseFailureCallback purchaseFailureCallback = new PurchaseFailureCallback(mainActivity, itemId, sku, 1);
        w.c_2 purchaseCommunicator = (w.c_2) poolakey.a;
        purchaseCommunicator.getClass();
        d0.b_2 communicatorCallback = new d0.b_2(purchaseCommunicator, purchaseFailureCallback, 1);
        // Registers one launcher for the purchase flow and one for consumption, both reporting
        // through the same callback.
        androidx.activity.result.c_2 purchaseLauncher = registry.b(new b.a_2(0), new androidx.lifecycle.r_2(new w.f_2(1, communicatorCallback, r0.l_2.class, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0)));
        androidx.activity.result.c_2 consumeLauncher = registry.b(new b.a_2(1), new androidx.lifecycle.r_2(new w.f_2(1, communicatorCallback, r0.l_2.class, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 1)));
        purchaseCommunicator.b = new w.g_2(purchaseLauncher, consumeLauncher);
        boolean cutoutMode = false;
        // Only API 28 and above have layoutInDisplayCutoutMode; the request copies whether the
        // host window uses cutout mode 1.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = purchaseCommunicator.d.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null && attributes.layoutInDisplayCutoutMode == 1) {
                    cutoutMode = true;
                }
            }
        }
        purchaseRequest.a = cutoutMode;
        r0.l_2 resultFunction = new w.a_2(purchaseCommunicator, purchaseRequest, purchaseFailureCallback);
        x.a_2 connection = purchaseCommunicator.c;
        // With a live connection the purchase starts at once; otherwise the registered failure
        // callback receives an IllegalStateException.
        if (connection != null) {
            l0.d_2 unitResult = (l0.d_2) resultFunction.c(connection);
            if (unitResult != null) {
                return;
            }
        }
        d0.e_2 callbackHolder = purchaseCommunicator.a;
        if (callbackHolder != null) {
            l0.d_2 failureResult = (l0.d_2) ((r0.l_2) callbackHolder.b).c(new IllegalStateException(new StringBuilder().append("You called ").append("purchase").append(" but communicator is not initialized yet").toString()));
        }
    }
}
