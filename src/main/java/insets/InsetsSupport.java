package insets;

import android.os.Build;

public final class InsetsSupport {
    /** The platform level that the insets are read at. */
    public static final int LEVEL = Build.VERSION.SDK_INT;

    private InsetsSupport() {
    }
}
