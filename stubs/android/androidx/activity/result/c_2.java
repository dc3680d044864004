// Stand-in for AndroidX's ActivityResultLauncher (androidx.activity), which no reachable registry
// serves: a launches the input through the registry that made it.
package androidx.activity.result;

import androidx.activity.b_2;

public final class c_2 {
    public final b_2 registry;
    public final int requestCode;

    public c_2(b_2 registry, int requestCode) {
        this.registry = registry;
        this.requestCode = requestCode;
    }

    public final void a(Object input) {
        this.registry.c(this.requestCode, input);
    }
}
