// Stand-in for AndroidX's ActivityResultCallback (androidx.activity), which no reachable registry
// serves: hands each result to the function it is made with.
package androidx.activity.result;

import functions.ResultFunction;

/**
 * A final class here; in AndroidX this is a generic interface.
 */
public final class ActivityResultCallback {
    public final ResultFunction function;

    public ActivityResultCallback(ResultFunction function) {
        this.function = function;
    }

    public final void onActivityResult(ActivityResult result) {
        this.function.invoke(result);
    }
}
