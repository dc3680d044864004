// Stand-in for AndroidX's ComponentActivity (androidx.activity), which no reachable registry
// serves: an Activity whose activity-result registry is fed by onActivityResult.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;

public class ComponentActivity extends Activity {
    private final ActivityResultRegistry activityResultRegistry = new ActivityResultRegistry(this);

    public final ActivityResultRegistry getActivityResultRegistry() {
        return this.activityResultRegistry;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
