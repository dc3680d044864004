package w;

import androidx.activity.result.ActivityResultLauncher;

/**
 * The purchase screen's launchers: a takes the buy Intent, b an IntentSenderRequest.
 */
public final class g_2 {
    public final ActivityResultLauncher a;
    public final ActivityResultLauncher b;

    public g_2(ActivityResultLauncher a, ActivityResultLauncher b) {
        this.a = a;
        this.b = b;
    }
}
