package insets;

import android.view.View;

/**
 * Told of the window insets that reach a view; returns the insets to apply.
 */
public interface OnApplyWindowInsetsListener {
    /**
     * What is returned is what the view applies, so returning the argument changes nothing.
     */
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets);
}
