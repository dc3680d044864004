// Stand-in for AndroidX's activity-result contract (androidx.activity), which no reachable
// registry serves.
package androidx.activity.result.contract;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

/**
 * Not generic, unlike AndroidX's <I, O>.
 */
public abstract class ActivityResultContract {
    /** The Intent that starts the contract's activity for the input. */
    public abstract Intent createIntent(Object input);

    /** The activity's result as the contract hands it on. */
    public abstract ActivityResult parseResult(int resultCode, Intent intent);
}
