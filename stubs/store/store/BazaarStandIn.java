// Stand-in for the Bazaar store (com.farsitel.bazaar), a billing service that is not rebuilt,
// for tests and the start example only: installed into Robolectric, it answers the app's billing
// service calls and broadcasts, and its purchase screen answers unpaid (RESULT_CANCELED) unless a
// test's own call to setPays(true) says to pay. A paid answer is signed with the stand-in's own key.
package store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import billing.InAppBillingStub;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

public final class BazaarStandIn extends InAppBillingStub {
    public static final String PACKAGE = "com.farsitel.bazaar";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    private final Application app;
    /**
     * Tokens live only in this instance, so consume answers 8 for any token from an earlier
     * install.
     */
    private final Set<String> issuedTokens = new HashSet<>();
    private boolean pays;
    private String lastSku;
    // Whether the service's purchase config offers the Intent form of the buy intent.
    public boolean intentV2 = true;

    private BazaarStandIn(Application app) {
        this.app = app;
    }

    /**
     * Installs the store at the version given: with its bindable billing service, or without it
     * for the receiver route. It answers the store's broadcasts either way.
     */
    public static BazaarStandIn install(Application app, boolean bindable, long versionCode) {
        BazaarStandIn store = new BazaarStandIn(app);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.setLongVersionCode(versionCode);
        shadowOf(app.getPackageManager()).installPackage(info);
        if (bindable) {
            ComponentName service = new ComponentName(PACKAGE, PACKAGE + ".inappbilling.service.InAppBillingService");
            String action = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
            shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(action));
            Intent bind = new Intent(action).setPackage(PACKAGE).setComponent(service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, store);
        }
        IntentFilter requests = new IntentFilter();
        for (String request : new String[]{"billingSupport", "purchase", "consume"}) {
            requests.addAction(PACKAGE + "." + request);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent request) {
                store.answerBroadcast(request);
            }
        }, requests, Context.RECEIVER_EXPORTED);
        return store;
    }

    /** From now on the purchase screen pays, or not. */
    public void setPays(boolean pays) {
        this.pays = pays;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        data.readInt();
        String packageName = data.readString();
        Bundle answer = new Bundle();
        switch (code) {
            case 7:
                answer.putBoolean("INTENT_V2_SUPPORT", this.intentV2);
                break;
            case 3:
            case 6:
                Intent screen = purchaseScreen(data.readString());
                answer.putParcelable("BUY_INTENT", code == 6 ? screen : PendingIntent.getActivity(this.app, 0, screen, PendingIntent.FLAG_IMMUTABLE));
                break;
            case 5:
                reply.writeNoException();
                reply.writeInt(consume(data.readString()));
                return true;
            default:
                return false;
        }
        answer.putInt("RESPONSE_CODE", 0);
        reply.writeNoException();
        reply.writeInt(1);
        answer.writeToParcel(reply, 0);
        return true;
    }

    private void answerBroadcast(Intent request) {
        Intent reply = new Intent(request.getAction() + ".iab").setPackage(request.getStringExtra("packageName"));
        int responseCode = 0;
        if (request.getAction().endsWith(".purchase")) {
            reply.putExtra("BUY_INTENT", purchaseScreen(request.getStringExtra("sku")));
        } else if (request.getAction().endsWith(".consume")) {
            responseCode = consume(request.getStringExtra("token"));
        }
        this.app.sendBroadcast(reply.putExtra("RESPONSE_CODE", responseCode));
    }

    private Intent purchaseScreen(String sku) {
        this.lastSku = sku;
        return new Intent().setComponent(new ComponentName(PACKAGE, PACKAGE + ".PurchaseScreen")).putExtra("sku", sku);
    }

    // 0 is OK; 8 says the token is not one the store issued, or was consumed already.
    private int consume(String token) {
        return this.issuedTokens.remove(token) ? 0 : 8;
    }

    /**
     * The purchase screen that the activity started gives its answer. Returns the purchase token
     * it issued, or null when unpaid.
     */
    public String answerPurchase(Activity activity) throws Exception {
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
        int requestCode = started != null ? started.requestCode : screen.getLastIntentSenderRequest().requestCode;
        if (!this.pays) {
            screen.callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            return null;
        }
        String token = UUID.randomUUID().toString();
        this.issuedTokens.add(token);
        String purchase = new JSONObject().put("orderId", UUID.randomUUID().toString()).put("purchaseToken", token)
                .put("developerPayload", "").put("packageName", activity.getPackageName()).put("purchaseState", 0)
                .put("purchaseTime", System.currentTimeMillis()).put("productId", this.lastSku).toString();
        // Each paid answer gets a new RSA pair whose public half is kept nowhere, so no key the
        // app holds verifies it; Bazaar signs with the key issued for the app.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(purchase.getBytes("UTF-8"));
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", purchase)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.getEncoder().encodeToString(signer.sign()));
        screen.callOnActivityResult(requestCode, Activity.RESULT_OK, data);
        return token;
    }
}
