// Stand-in for AndroidX's ComponentActivity (androidx.activity), which no reachable registry
// serves: an Activity whose activity-result registry, f, is fed by onActivityResult.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

public class ComponentActivity extends Activity {
    public final b_2 f = new b_2(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.f.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
