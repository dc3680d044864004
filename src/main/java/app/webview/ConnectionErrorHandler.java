package app.webview;

import android.util.Log;

import com.dravomex.savaboard.MainActivity;

import functions.ResultFunction;
import internal.Preconditions;
import result.UnitResult;

/**
 * Logs a failed billing connection; the error goes no further.
 */
public final class ConnectionErrorHandler implements ResultFunction {
    @Override
    public final Object invoke(Object obj) {
        Throwable throwable = (Throwable) obj;
        int zero = MainActivity.ZERO;
        Preconditions.checkNotNullParameter(throwable, "throwable");
        Log.e("Poolakey", "Connection failed", throwable);
        return UnitResult.INSTANCE;
    }
}
