package w;

import androidx.activity.result.c_2;

/**
 * The purchase screen's launchers: a takes the buy Intent, b an IntentSenderRequest.
 */
public final class g_2 {
    public final c_2 a;
    public final c_2 b;

    public g_2(c_2 a, c_2 b) {
        this.a = a;
        this.b = b;
    }
}
