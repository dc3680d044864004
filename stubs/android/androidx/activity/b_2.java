// Stand-in for AndroidX's activity-result registry (androidx.activity), which no reachable
// registry serves: b registers a contract and its callback under a request code and returns the
// launcher; a hands the activity's result for that code back to the callback.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.c_2;
import androidx.lifecycle.a_2;
import androidx.lifecycle.r_2;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {
    public final Activity activity;
    private final Map<Integer, a_2> contracts = new HashMap<>();
    private final Map<Integer, r_2> callbacks = new HashMap<>();

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public final c_2 b(a_2 contract, r_2 callback) {
        int requestCode = this.contracts.size() + 1;
        this.contracts.put(requestCode, contract);
        this.callbacks.put(requestCode, callback);
        return new c_2(this, requestCode);
    }

    /** Starts the contract's Intent, or the IntentSender that it wraps, for a result. */
    public final void c(int requestCode, Object input) {
        Intent intent = this.contracts.get(requestCode).h(input);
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

    public final boolean a(int requestCode, int resultCode, Intent data) {
        r_2 callback = this.callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.b(this.contracts.get(requestCode).m(resultCode, data));
        return true;
    }
}
