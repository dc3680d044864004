package insets;

import android.view.View;

public final class InsetsRequests {
    private InsetsRequests() {
    }

    /** Asks for the window insets to be dispatched again, so the listener hears the current ones. */
    public static void request(View view) {
        // The dispatch comes on a later pass, not inside this call.
        view.requestApplyInsets();
    }
}
