package insets;

import android.view.View;

import m.b_2;
import m.u_2;

public final class InsetsListeners {
    private InsetsListeners() {
    }

    /** Hands every WindowInsets that reaches the view to the listener, then applies what it returns. */
    public static void set(View view, b_2 listener) {
        view.setOnApplyWindowInsetsListener((target, insets) -> target.onApplyWindowInsets(listener.a(target, new u_2(insets)).insets));
    }
}
