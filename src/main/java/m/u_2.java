package m;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * The platform's WindowInsets as the app reads them: a.f(typeMask) gives the insets of those
 * types, with d the bottom edge.
 */
public final class u_2 {
    public final WindowInsets insets;
    public final Impl a;

    public u_2(WindowInsets insets) {
        this.insets = insets;
        this.a = new Impl(insets);
    }

    public static final class Impl {
        public final WindowInsets insets;

        public Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public final Edges f(int typeMask) {
            return new Edges(this.insets.getInsets(typeMask));
        }
    }

    /** The bottom edge d, in pixels. */
    public static final class Edges {
        public final int d;

        public Edges(Insets insets) {
            this.d = insets.bottom;
        }
    }
}
