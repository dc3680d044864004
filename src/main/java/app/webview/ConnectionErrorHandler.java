package app.webview;

import android.util.Log;

import com.dravomex.savaboard.MainActivity;

/**
 * Logs a failed billing connection; the error goes no further.
 */
public final class ConnectionErrorHandler implements r0.l_2 {
    @Override
    public final Object c(Object obj) {
        Throwable throwable = (Throwable) obj;
        int zero = MainActivity.ZERO;
        s0.f_2.d(throwable, "throwable");
        Log.e("Poolakey", "Connection failed", throwable);
        return l0.d_2.a;
    }
}
