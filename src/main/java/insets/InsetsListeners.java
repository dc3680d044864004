package insets;

import android.view.View;

public final class InsetsListeners {
    private InsetsListeners() {
    }

    /** Hands every WindowInsets that reaches the view to the listener, then applies what it returns. */
    public static void set(View view, OnApplyWindowInsetsListener listener) {
        // Replaces any listener set before; the view applies only the insets the listener returns.
        view.setOnApplyWindowInsetsListener((target, insets) -> target.onApplyWindowInsets(listener.onApplyWindowInsets(target, new WindowInsetsCompat(insets)).insets));
    }
}
