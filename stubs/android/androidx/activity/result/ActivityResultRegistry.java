// Stand-in for AndroidX's activity-result registry (androidx.activity), which no reachable
// registry serves: register files a contract and its callback under a request code and returns
// the launcher; dispatchResult hands the activity's result for that code back to the callback.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;

public final class ActivityResultRegistry {
    public final Activity activity;
    private final Map<Integer, ActivityResultContract> contracts = new HashMap<>();
    private final Map<Integer, ActivityResultCallback> callbacks = new HashMap<>();

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public final ActivityResultLauncher register(ActivityResultContract contract, ActivityResultCallback callback) {
        // Request codes here run 1, 2, 3 in order of registration; AndroidX picks random ones.
        int requestCode = this.contracts.size() + 1;
        this.contracts.put(requestCode, contract);
        this.callbacks.put(requestCode, callback);
        return new ActivityResultLauncher(this, requestCode);
    }

    /** Starts the contract's Intent, or the IntentSender that it wraps, for a result. */
    public final void onLaunch(int requestCode, Object input) {
        Intent intent = this.contracts.get(requestCode).createIntent(input);
        if ("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST".equals(intent.getAction())) {
            IntentSenderRequest request = intent.getParcelableExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST");
            try {
                this.activity.startIntentSenderForResult(request.intentSender, requestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                throw new IllegalStateException(e);
            }
        } else {
            this.activity.startActivityForResult(intent, requestCode);
        }
    }

    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = this.callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(this.contracts.get(requestCode).parseResult(resultCode, data));
        return true;
    }
}
