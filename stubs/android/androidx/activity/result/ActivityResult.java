// Stand-in for AndroidX's ActivityResult (androidx.activity), which no reachable registry serves:
// an activity's result code and data.
package androidx.activity.result;

import android.content.Intent;

public final class ActivityResult {
    public final int resultCode;
    /**
     * Public fields here; AndroidX's ActivityResult exposes getResultCode and getData instead.
     */
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
