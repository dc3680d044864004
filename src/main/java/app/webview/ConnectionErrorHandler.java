/*
 * Failure callback that logs a connection throwable under the Poolakey tag and returns the unit
 * result, so the caller gets a value and the failure goes no further.
 */
package app.webview;

import android.util.Log;

import functions.ResultFunction;
import internal.Preconditions;
import result.UnitResult;

public final class ConnectionErrorHandler implements ResultFunction {
    @Override
    public final Object invoke(Object obj) {
        Throwable throwable = (Throwable) obj;
        Preconditions.checkNotNullParameter(throwable, "throwable");
        Log.e("Poolakey", "Connection failed", throwable);
        return UnitResult.INSTANCE;
    }
}
