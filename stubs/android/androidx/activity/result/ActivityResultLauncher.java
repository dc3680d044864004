// Stand-in for AndroidX's ActivityResultLauncher (androidx.activity), which no reachable registry
// serves: launch starts the input through the registry that made it.
package androidx.activity.result;

public final class ActivityResultLauncher {
    public final ActivityResultRegistry registry;
    public final int requestCode;

    public ActivityResultLauncher(ActivityResultRegistry registry, int requestCode) {
        this.registry = registry;
        this.requestCode = requestCode;
    }

    public final void launch(Object input) {
        this.registry.onLaunch(this.requestCode, input);
    }
}
