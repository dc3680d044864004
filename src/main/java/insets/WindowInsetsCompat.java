package insets;

import android.os.Build;
import android.view.WindowInsets;

/**
 * The platform's WindowInsets as the app reads them: impl.getInsets(typeMask) gives the insets
 * of those types, with bottom the bottom edge.
 */
public final class WindowInsetsCompat {
    /**
     * The platform insets, handed back unchanged to onApplyWindowInsets.
     */
    public final WindowInsets insets;
    public final Impl impl;

    public WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
        this.impl = new Impl(insets);
    }

    public static final class Impl {
        public final WindowInsets insets;

        public Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public final Edges getInsets(int typeMask) {
            // getInsets(int) is API 30. Below it the window is resized for the keyboard (the one
            // type asked for), which then stands as the bottom inset beyond the stable one.
            if (Build.VERSION.SDK_INT < 30) {
                // For example, a 900 px system bottom over a 120 px stable bottom gives 780; max
                // keeps the result from going negative.
                return new Edges(Math.max(0, this.insets.getSystemWindowInsetBottom() - this.insets.getStableInsetBottom()));
            }
            // typeMask is only used from API 30 up; below that the mask is ignored.
            return new Edges(this.insets.getInsets(typeMask).bottom);
        }
    }

    /** The bottom edge, in pixels. */
    public static final class Edges {
        public final int bottom;

        public Edges(int bottom) {
            this.bottom = bottom;
        }
    }
}
