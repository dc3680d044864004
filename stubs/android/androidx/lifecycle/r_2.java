// Stand-in for the billing library's entry point, which no reachable registry serves (it shares
// its obfuscated name with an AndroidX class): made with a Context and the billing settings, it
// holds the billing client in a; made with a function, it is a result callback that hands each
// result to that function.
package androidx.lifecycle;

import android.content.Context;

import com.dravomex.savaboard.MainActivity;

import functions.ResultFunction;
import payment.PurchaseCommunicator;
import security.KeyWrapper;

public final class r_2 {
    public final Object a;

    public r_2(Context context, KeyWrapper keyWrapper) {
        this.a = new PurchaseCommunicator((MainActivity) context, keyWrapper);
    }

    public r_2(Object function) {
        this.a = function;
    }

    public final void b(Object result) {
        ((ResultFunction) this.a).invoke(result);
    }
}
