/*
 * Logs a billing connection change under the Poolakey tag and returns the unit value: kind 0 logs
 * a disconnect, and every other kind logs a successful connection.
 */
package app.webview;

import android.util.Log;

import functions.Action;
import result.UnitResult;

public final class ConnectionLogTask implements Action {
    public final int kind;

    public ConnectionLogTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        switch (kind) {
            case 0:
                Log.d("Poolakey", "Disconnected");
                return unit;
            default:
                Log.d("Poolakey", "Connected successfully");
                return unit;
        }
    }
}
