/*
 * Adapts an ActivityResultContract to two launch modes chosen by contractType. Mode 0 launches a
 * caller-supplied Intent as is, and any other value wraps an IntentSenderRequest in the library's
 * intent-sender action intent. Both modes return the raw result code and data Intent as an
 * ActivityResult.
 */
package app.result;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;

public final class ResultContract extends ActivityResultContract {
    public final int contractType;

    public ResultContract(int contractType) {
        this.contractType = contractType;
    }

    @Override // androidx.activity.result.contract.ActivityResultContract
    public final Intent createIntent(Object input) {
        // input must match the mode, an Intent for 0 and an IntentSenderRequest otherwise, or the
        // cast throws ClassCastException.
        switch (this.contractType) {
            case 0:
                Intent intent = (Intent) input;
                return intent;
            default:
                IntentSenderRequest intentSenderRequest = (IntentSenderRequest) input;
                Intent requestIntent = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", intentSenderRequest);
                return requestIntent;
        }
    }

    @Override // androidx.activity.result.contract.ActivityResultContract
    public final ActivityResult parseResult(int resultCode, Intent intent) {
        switch (this.contractType) {
            case 0:
                return new ActivityResult(resultCode, intent);
            default:
                return new ActivityResult(resultCode, intent);
        }
    }
}
