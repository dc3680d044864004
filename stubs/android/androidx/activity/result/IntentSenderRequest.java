// Stand-in for AndroidX's IntentSenderRequest (androidx.activity), which no reachable registry
// serves: an IntentSender to start for a result.
package androidx.activity.result;

import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lacks AndroidX's fill-in Intent, flags and CREATOR.
 */
public final class IntentSenderRequest implements Parcelable {
    public final IntentSender intentSender;

    public IntentSenderRequest(IntentSender intentSender) {
        this.intentSender = intentSender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.intentSender, flags);
    }
}
