// Stand-in for an AndroidX class (the activity-result contract), which no reachable registry
// serves, with the small stream and package helpers that the app calls through it.
package androidx.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class a_2 {
    /** The Intent that starts the contract's activity for the input. */
    public abstract Intent h(Object input);

    /** The activity's result as the contract hands it on. */
    public abstract ActivityResult m(int resultCode, Intent intent);

    /** Copies the rest of the input to the output; returns the count of bytes. */
    public static long g(InputStream input, OutputStream output) throws IOException {
        // A plain loop: InputStream.transferTo is API 33, and the app runs from API 28.
        byte[] buffer = new byte[8192];
        long count = 0;
        for (int read; (read = input.read(buffer)) >= 0; count += read) {
            output.write(buffer, 0, read);
        }
        return count;
    }

    /** Closes the closeable; a failure to close is added to cause, which stays the one thrown. */
    public static void f(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeException) {
            cause.addSuppressed(closeException);
        }
    }

    /** Whether the store, com.farsitel.bazaar, is installed. */
    public static boolean p(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.farsitel.bazaar", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
