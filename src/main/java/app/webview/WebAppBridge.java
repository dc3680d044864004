/*
 * Object exposed to the page's JavaScript, where each annotated method can be called from script.
 * Bridge calls arrive on a WebView background thread, so methods that act on the activity's UI or
 * billing hand their work to runOnUiThread. The read-only methods return JSON strings or numbers
 * built directly from package data, preferences, device settings or the stored keyboard inset.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.dravomex.savaboard.MainActivity;

import internal.Preconditions;
import text.StringsKt;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebAppBridge {
    public final MainActivity activity;

    public WebAppBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @JavascriptInterface
    public final void exitApp() {
        MainActivity mainActivity = this.activity;
        // Queued for the UI thread because bridge calls do not run on it; OverlayTask mode 1 is
        // used here and mode 2 in retryLoad.
        mainActivity.runOnUiThread(new OverlayTask(mainActivity, 1));
    }

    @JavascriptInterface
    public final String getAppVersion() throws JSONException {
        Context context = this.activity;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode is used from API 28 on, and the cast to int keeps only its low 32
            // bits.
            int versionCode = Build.VERSION.SDK_INT >= 28 ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            if (versionName == null) {
                versionName = "2.0.5b";
            }
            String jSONObject = new JSONObject().put("versionCode", versionCode).put("versionName", versionName).put("firstInstallTime", packageInfo.firstInstallTime).put("lastUpdateTime", packageInfo.lastUpdateTime).toString();
            Preconditions.checkNotNull(jSONObject);
            return jSONObject;
        } catch (Exception e) {
            String fallbackJson = new JSONObject().put("versionCode", 86).put("versionName", "2.0.5b").toString();
            Preconditions.checkNotNull(fallbackJson);
            return fallbackJson;
        }
    }

    @JavascriptInterface
    public final String getDeviceInfo() throws JSONException {
        Context context = this.activity;
        SharedPreferences sharedPreferences = context.getSharedPreferences("savaboard_device", 0);
        String string = sharedPreferences.getString("install_id", null);
        // The install id is generated once and kept in preferences, so it stays the same across
        // calls until app data is cleared; a blank stored id is replaced as well.
        if (string == null || StringsKt.isBlank(string)) {
            string = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("install_id", string).apply();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // Missing values become empty strings, so every key is present in the JSON.
        if (androidId == null) {
            androidId = "";
        }
        String jSONObject = new JSONObject().put("platform", "android").put("install_id", string).put("android_id", androidId).put("brand", Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).put("model", Build.MODEL != null ? Build.MODEL : "").toString();
        Preconditions.checkNotNullExpressionValue(jSONObject, "toString(...)");
        return jSONObject;
    }

    @JavascriptInterface
    public final String getGameServerHost() {
        return "";
    }

    @JavascriptInterface
    public final int getKeyboardInsetPx() {
        MainActivity mainActivity = this.activity;
        // Same conversion as KeyboardInsetListener: 840 px at density 2.625 gives 320 + 0.5,
        // truncated to 320; a density of zero or less returns the raw pixels.
        float density = mainActivity.getResources().getDisplayMetrics().density;
        if (density <= 0.0f) {
            return mainActivity.keyboardInset;
        }
        return (int) ((mainActivity.keyboardInset / density) + 0.5f);
    }

    @JavascriptInterface
    public final void purchaseCoins(String skuId, String itemId) {
        Preconditions.checkNotNullParameter(skuId, "skuId");
        Preconditions.checkNotNullParameter(itemId, "itemId");
        MainActivity mainActivity = this.activity;
        // Null ids fail the checks above before anything is queued; the purchase itself starts on
        // the UI thread.
        mainActivity.runOnUiThread(new PurchaseStarter(mainActivity, skuId, itemId));
    }

    @JavascriptInterface
    public final void retryLoad() {
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new OverlayTask(mainActivity, 2));
    }
}
