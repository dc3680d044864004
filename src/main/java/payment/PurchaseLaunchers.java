package payment;

import androidx.activity.result.ActivityResultLauncher;

/**
 * The purchase screen's launchers: intentLauncher takes the buy Intent, intentSenderLauncher an
 * IntentSenderRequest.
 */
public final class PurchaseLaunchers {
    /**
     * Both are needed: BindingConnection picks one by the store's INTENT_V2 support, and
     * DirectBinder always uses intentLauncher.
     */
    public final ActivityResultLauncher intentLauncher;
    public final ActivityResultLauncher intentSenderLauncher;

    public PurchaseLaunchers(ActivityResultLauncher intentLauncher, ActivityResultLauncher intentSenderLauncher) {
        this.intentLauncher = intentLauncher;
        this.intentSenderLauncher = intentSenderLauncher;
    }
}
