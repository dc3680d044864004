package m;

import android.view.View;

/**
 * Told of the window insets that reach a view; returns the insets to apply.
 */
public interface b_2 {
    u_2 a(View view, u_2 windowInsets);
}
