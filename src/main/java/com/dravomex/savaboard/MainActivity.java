/*
 * Hosts a full-screen WebView game and sets up in-app billing when the activity is created.
 * Packaged content arrives as an encrypted asset: readEncryptedAsset loads it from the APK assets,
 * decryptAsset checks its header and HMAC and decrypts it with PBKDF2-derived keys, and
 * unzipBoardgame extracts a zip byte array into a directory and reports whether boardgame.html
 * landed there. onCreate configures the WebView, its script bridge and path-based asset routes,
 * shows the loading overlay and starts an AssetLoadTask thread. It then tries to bind the billing
 * service and falls back to a broadcast-based binder. Later lifecycle callbacks forward pause,
 * resume and destroy to the WebView and stop billing; back presses go to page script.
 */
package com.dravomex.savaboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import callbacks.CallbackHolder;
import callbacks.CommunicatorCallback;
import callbacks.Dispatcher;

import ir.cafebazaar.poolakey.Payment;
import ir.cafebazaar.poolakey.receiver.BillingReceiver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;

import app.webview.AssetLoadTask;
import app.webview.ActivityTask;
import app.webview.AssetWebViewClient;
import app.webview.ConnectionErrorHandler;
import app.webview.ConnectionLogTask;
import app.webview.EvalResultCallback;
import app.webview.KeyboardInsetListener;
import app.webview.OverlayTask;
import app.webview.PopupWindowChromeClient;
import app.webview.WebAppBridge;

import security.KeyFactory;
import security.KeyWrapper;
import security.Base64Key;

import errors.BillingError;

import routing.PathRoute;

import insets.InsetsListeners;
import insets.InsetsRequests;
import insets.InsetsSupport;

import arrays.ArrayUtils;

import functions.ResultFunction;

import assets.PathHandler;
import assets.PathRule;

import internal.Preconditions;

import text.Charsets;
import text.StringsKt;

import payment.MethodRef;
import payment.PurchaseCommunicator;

import connection.BillingCallback;
import connection.BindingConnection;
import connection.DirectBinder;
import connection.PurchaseResult;

public final class MainActivity extends ComponentActivity {
    /**
     * Password fed to PBKDF2 in decryptAsset; readEncryptedAsset returns null without opening any
     * asset when it is blank.
     */
    private static final String BOARDGAME_PASSWORD = "YOUR_ASSET_PASSWORD";
    /**
     * Name of the file opened from the APK assets by readEncryptedAsset.
     */
    private static final String BOARDGAME_ENC_ASSET = "time.ir";
    public WebView webView;
    public View nativeLoadingOverlay;
    /**
     * Volatile, like loaded below: a write on any thread is visible to later reads on other
     * threads without locking.
     */
    public volatile int keyboardInset;
    public volatile boolean loaded;
    /**
     * Non-empty text makes onCreate wrap it in a Base64Key; an empty string selects
     * KeyFactory.EMPTY instead.
     */
    public final String billingPublicKey = "YOUR_BAZAAR_RSA_PUBLIC_KEY";
    public final LinkedHashMap pendingEntries = new LinkedHashMap<>();
    public Payment billingManager;
    /**
     * Assigned to the communicator's CallbackHolder as the last step of onCreate; it stays null if
     * onCreate throws earlier, which onDestroy checks for.
     */
    public CallbackHolder billingClient;

    // Layout: magic | version | salt(16) | iv(16) | ciphertext | HMAC-SHA256(32)
    public static byte[] decryptAsset(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The magic is the 5 UTF-8 bytes of "SBEN1", so minLen is 5 + 66 = 71: one version byte,
        // 16 salt, 16 IV and 32 MAC bytes make 65, leaving room for at least one ciphertext byte.
        byte[] magic = "SBEN1".getBytes(Charsets.UTF_8);
        Preconditions.checkNotNullExpressionValue(magic, "getBytes(...)");
        int minLen = magic.length + 66;
        if (data.length < minLen) {
            throw new IllegalArgumentException("Encrypted file is too small");
        }
        // The first five bytes must match the magic exactly, and the byte right after it must be
        // version 1; both checks throw IllegalArgumentException before any key derivation.
        byte[] header = ArrayUtils.copyRange(data, 0, magic.length);
        if (!Arrays.equals(header, magic)) {
            throw new IllegalArgumentException("Bad magic");
        }
        byte version = data[magic.length];
        if (version != 1) {
            throw new IllegalArgumentException(("Unsupported version: " + ((int) version)).toString());
        }
        // With a 5-byte magic the offsets are saltStart 6, ivStart 22 and cipherStart 38, and each
        // range ends where the next field starts. A 1000-byte file gives 930 ciphertext bytes,
        // from 38 up to 968, and a MAC in bytes 968 to 999.
        int pos = magic.length;
        int saltStart = pos + 1;
        int ivStart = saltStart + 16;
        int cipherStart = ivStart + 16;
        byte[] salt = ArrayUtils.copyRange(data, saltStart, ivStart);
        byte[] iv = ArrayUtils.copyRange(data, ivStart, cipherStart);
        byte[] ciphertext = ArrayUtils.copyRange(data, cipherStart, data.length - 32);
        byte[] mac = ArrayUtils.copyRange(data, data.length - 32, data.length);
        char[] passwordChars = BOARDGAME_PASSWORD.toCharArray();
        Preconditions.checkNotNullExpressionValue(passwordChars, "toCharArray(...)");
        // PBKDF2 with HMAC-SHA1, 100000 iterations and a 512-bit output gives 64 bytes, split
        // below into a 32-byte AES key and a 32-byte HMAC key, so one password and salt yield both
        // keys.
        PBEKeySpec spec = new PBEKeySpec(passwordChars, salt, 100000, 512);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] derived = skf.generateSecret(spec).getEncoded();
        Preconditions.checkNotNullExpressionValue(derived, "getEncoded(...)");
        byte[] aesKey = ArrayUtils.copyRange(derived, 0, 32);
        byte[] macKey = ArrayUtils.copyRange(derived, 32, 64);
        // The HMAC covers everything before the trailing tag, including magic, version, salt and
        // IV, so a change to any header byte also fails the check. It is verified before
        // decryption, and a mismatch throws SecurityException without running the cipher.
        Mac mac2 = Mac.getInstance("HmacSHA256");
        mac2.init(new SecretKeySpec(macKey, "HmacSHA256"));
        mac2.update(data, 0, data.length - 32);
        byte[] expected = mac2.doFinal();
        Preconditions.checkNotNullExpressionValue(expected, "doFinal(...)");
        if (!MessageDigest.isEqual(expected, mac)) {
            throw new SecurityException("Bad MAC");
        }
        // Mode 2 is Cipher.DECRYPT_MODE; with the 32-byte key this is AES-256 in CBC mode using
        // the stored IV. Bad padding after a valid MAC surfaces as BadPaddingException.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(2, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        byte[] plaintext = cipher.doFinal(ciphertext);
        Preconditions.checkNotNullExpressionValue(plaintext, "doFinal(...)");
        return plaintext;
    }

    /**
     * Extracts each entry under destDir and returns true only when destDir/boardgame.html exists
     * as a regular file afterwards. Any Exception, whether a rejected name, a malformed zip or an
     * I/O failure, is logged and becomes false, and entries written before it stay on disk; a
     * Throwable that is not an Exception propagates.
     */
    public static boolean unzipBoardgame(byte[] data, File destDir) {
        ZipInputStream zipInputStream;
        try {
            zipInputStream = new ZipInputStream(new ByteArrayInputStream(data));
            try {
                while (true) {
                    ZipEntry entry = zipInputStream.getNextEntry();
                    if (entry != null) {
                        String entryName = entry.getName();
                        Preconditions.checkNotNull(entryName);
                        String name = entryName;
                        // A name containing ".." anywhere or starting with "/" aborts the whole
                        // extraction through SecurityException, which the outer catch turns into
                        // false. Because this is a plain substring test, a name such as "a..b.png"
                        // is rejected too.
                        if (name.indexOf("..", 0) >= 0 || name.startsWith("/")) {
                            throw new SecurityException("Bad zip entry: " + name);
                        }
                        File outFile = new File(destDir, name);
                        // Directory entries only create directories; file entries create their
                        // parent first, since a zip need not list a directory entry before the
                        // files inside it.
                        if (entry.isDirectory()) {
                            outFile.mkdirs();
                        } else {
                            File parent = outFile.getParentFile();
                            if (parent != null) {
                                parent.mkdirs();
                            }
                            FileOutputStream fos = new FileOutputStream(outFile);
                            try {
                                // Copies only the current entry: the zip stream reports end of
                                // input at the entry boundary. On failure fos is closed with the
                                // original throwable attached, and that throwable is rethrown.
                                ByteStreamsKt.copyTo(zipInputStream, fos, ConstantsKt.DEFAULT_BUFFER_SIZE);
                            } catch (Throwable th3) {
                                try {
                                    throw th3;
                                } catch (Throwable th4) {
                                    CloseableKt.closeFinally(fos, th3);
                                    throw th4;
                                }
                            }
                            fos.close();
                        }
                        // Finishes the current entry so that the next getNextEntry call starts at
                        // the following one.
                        zipInputStream.closeEntry();
                    } else {
                        // A null entry means the archive is exhausted. The result depends only on
                        // boardgame.html, so a zip lacking it returns false even if other files
                        // were extracted.
                        zipInputStream.close();
                        return new File(destDir, "boardgame.html").isFile();
                    }
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th6) {
                    CloseableKt.closeFinally(zipInputStream, th);
                    throw th6;
                }
            }
        } catch (Exception e) {
            Log.e("BoardgameCrypto", "Unzip failed", e);
            return false;
        }
    }

    /**
     * Returns the decrypted bytes, or null when the password is blank, the asset cannot be read,
     * or decryptAsset throws for a short file, bad magic or version, bad MAC or bad padding. Each
     * failure is logged under the BoardgameCrypto tag, so callers see only null.
     */
    public final byte[] readEncryptedAsset() {
        if (StringsKt.isBlank(BOARDGAME_PASSWORD)) {
            return null;
        }
        byte[] byteArray;
        try {
            InputStream inputStream = getAssets().open(BOARDGAME_ENC_ASSET);
            try {
                InputStream input = inputStream;
                // The buffer starts at 8192 bytes, or larger when available() already reports
                // more, and the whole asset is read into memory before decrypting.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, input.available()));
                ByteStreamsKt.copyTo(input, buffer, ConstantsKt.DEFAULT_BUFFER_SIZE);
                byteArray = buffer.toByteArray();
                Preconditions.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
            } catch (Throwable th2) {
                try {
                    throw th2;
                } catch (Throwable th3) {
                    CloseableKt.closeFinally(inputStream, th2);
                    throw th3;
                }
            }
            inputStream.close();
        } catch (Exception e2) {
            Log.e("BoardgameCrypto", "Failed to read encrypted asset: time.ir", e2);
            return null;
        }
        // Decryption runs in its own try so read and decrypt failures are logged with different
        // messages.
        try {
            return decryptAsset(byteArray);
        } catch (Exception e) {
            Log.e("BoardgameCrypto", "Decrypt failed", e);
            return null;
        }
    }

    /**
     * Asks the system for any browsable activity that can view the URL. Only
     * ActivityNotFoundException is caught and logged; any other exception from startActivity
     * reaches the caller.
     */
    public final void openExternalLink(String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addCategory("android.intent.category.BROWSABLE");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("ExternalLink", "No activity to handle: " + url, e);
        }
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called; the page's window.onAndroidBack decides, and its
        // coerced boolean, or false when the function is missing or throws, is delivered to
        // EvalResultCallback.
        WebView webView = this.webView;
        if (webView == null) {
            // An unset webView is reported through throwUninitializedPropertyAccessException with
            // the property name; the branch never continues, since it ends in throw null. The same
            // guard repeats before each later use.
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView.evaluateJavascript("(function(){\n  try {\n    if (window.onAndroidBack) {\n      return !!window.onAndroidBack();\n    }\n    return false;\n  } catch(e) { return false; }\n})();", new EvalResultCallback());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(1);
        getWindow().setSoftInputMode(16);
        // The views are looked up only after setContentView inflates the layout, and both are kept
        // in fields read by the other lifecycle methods.
        setContentView(R.layout.activity_main);
        this.webView = (WebView) findViewById(R.id.webview);
        this.nativeLoadingOverlay = findViewById(R.id.nativeLoadingOverlay);
        View rootView = getWindow().getDecorView();
        Preconditions.checkNotNullExpressionValue(rootView, "getDecorView(...)");
        // A KeyboardInsetListener built on this activity is attached to the decor view, followed
        // by an inset request on the same view.
        KeyboardInsetListener keyboardInsetListener = new KeyboardInsetListener(this);
        int i = InsetsSupport.LEVEL;
        InsetsListeners.set(rootView, keyboardInsetListener);
        InsetsRequests.request(rootView);
        WebView webView = this.webView;
        if (webView == null) {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView.setBackgroundColor(-16777216);
        View view = this.nativeLoadingOverlay;
        if (view == null) {
            Preconditions.throwUninitializedPropertyAccessException("nativeLoadingOverlay");
            throw null;
        }
        // Queues an OverlayTask on the overlay view to run 20000 ms later, regardless of load
        // progress; it is posted before the overlay is made visible further down.
        view.postDelayed(new OverlayTask(this, 0), 20000L);
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        WebSettings settings = webView2.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(-1);
        // File access is turned off while content access stays on; local pages are reached through
        // the path-based routes set up below.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(0);
        WebView webView3 = this.webView;
        if (webView3 == null) {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        WebSettings jsSettings = webView3.getSettings();
        jsSettings.setJavaScriptEnabled(true);
        jsSettings.setDomStorageEnabled(true);
        jsSettings.setMixedContentMode(0);
        WebView webView4 = this.webView;
        if (webView4 == null) {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // Exposes a WebAppBridge to page script as window.AndroidBridge; its methods are invoked
        // by script rather than by this class.
        webView4.addJavascriptInterface(new WebAppBridge(this), "AndroidBridge");
        WebView webView5 = this.webView;
        if (webView5 == null) {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView5.setWebChromeClient(new WebChromeClient());
        // Two prefix routes: /assets/www/ backed by the www folder under getFilesDir(), and /res/
        // by a handler built on the activity alone. Each route is copied into a PathRule in list
        // order, and all rules go into one PathHandler handed to AssetWebViewClient.
        List routes = new ArrayList();
        PathHandler wwwHandler = new PathHandler(this, new File(getFilesDir(), "www"));
        routes.add(new PathRoute("/assets/www/", wwwHandler));
        PathHandler resHandler = new PathHandler(this);
        routes.add(new PathRoute("/res/", resHandler));
        ArrayList rules = new ArrayList();
        Iterator routeIterator = routes.iterator();
        while (routeIterator.hasNext()) {
            Object next = routeIterator.next();
            rules.add(new PathRule(((PathRoute) next).prefix, ((PathRoute) next).handler));
        }
        PathHandler pathHandler = new PathHandler(rules);
        WebView webView6 = this.webView;
        if (webView6 == null) {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // Multiple-window support lets page requests for new windows reach the chrome client; the
        // PopupWindowChromeClient set next replaces the plain WebChromeClient set earlier, since a
        // WebView holds one chrome client.
        webView6.getSettings().setSupportMultipleWindows(true);
        WebView webView7 = this.webView;
        if (webView7 == null) {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView7.setWebChromeClient(new PopupWindowChromeClient(this));
        WebView webView8 = this.webView;
        if (webView8 == null) {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView8.setWebViewClient(new AssetWebViewClient(pathHandler, this));
        getWindow().getDecorView().setSystemUiVisibility(5382);
        View view2 = this.nativeLoadingOverlay;
        if (view2 == null) {
            Preconditions.throwUninitializedPropertyAccessException("nativeLoadingOverlay");
            throw null;
        }
        // The overlay is shown, then AssetLoadTask starts on a new thread, so asset loading runs
        // off the UI thread while onCreate goes on to set up billing.
        view2.setVisibility(View.VISIBLE);
        new Thread(new AssetLoadTask(this, false, 0)).start();
        KeyFactory keyFactory = this.billingPublicKey.length() > 0 ? new Base64Key(this.billingPublicKey) : KeyFactory.EMPTY;
        KeyWrapper keyWrapper = new KeyWrapper(keyFactory);
        this.billingManager = new Payment(this, keyWrapper);
        PurchaseCommunicator communicator = this.billingManager.communicator;
        // The holder wraps a reference to the communicator's stopConnection, and its dispatcher,
        // callback and closer are filled in next. It must be stored on communicator.holder before
        // binding, because both binder paths below read that field and throw
        // IllegalArgumentException when it is null.
        CallbackHolder holderWrapper = new CallbackHolder(new MethodRef(0, communicator, PurchaseCommunicator.class, "stopConnection", "stopConnection()V", 0));
        ConnectionLogTask connectionLogTask = new ConnectionLogTask(1);
        holderWrapper.dispatcher = new Dispatcher(holderWrapper, connectionLogTask, 0);
        ConnectionErrorHandler connectionErrorHandler = new ConnectionErrorHandler();
        holderWrapper.callback = new CommunicatorCallback(holderWrapper, connectionErrorHandler, 0);
        ConnectionLogTask connectionLogTask2 = new ConnectionLogTask(0);
        holderWrapper.closer = new Dispatcher(holderWrapper, connectionLogTask2, 1);
        communicator.holder = holderWrapper;
        // The bind intent names the billing service's action, package and class explicitly.
        Intent bindIntent = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
        bindIntent.setPackage("com.farsitel.bazaar");
        bindIntent.setClassName("com.farsitel.bazaar", "com.farsitel.bazaar.inappbilling.service.InAppBillingService");
        BindingConnection bindingConnection = new BindingConnection(communicator.activity, communicator.keyWrapper, communicator.serviceExecutor, communicator.connectionHandler, communicator.resultHandler, communicator.packageName, communicator.callbackHandler, new MethodRef(0, communicator, PurchaseCommunicator.class, "disconnect", "disconnect()V", 1));
        DirectBinder directBinder = new DirectBinder(communicator.connectionHandler, communicator.resultHandler);
        PurchaseResult billingService = directBinder;
        MainActivity context = communicator.activity;
        CallbackHolder callbackHolder = communicator.holder;
        if (callbackHolder == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        CallbackHolder holder = callbackHolder;
        bindingConnection.holderRef = new WeakReference(holder);
        bindingConnection.contextRef = new WeakReference(context);
        Intent candidateIntent = bindIntent;
        // Services are looked up first with flags 0 and, if none match, again with flag 512, which
        // the check message ties to disabled components. Only when both lists are empty is
        // BillingError(0) reported and the intent dropped.
        Collection queryIntentServices = context.getPackageManager().queryIntentServices(candidateIntent, 0);
        Preconditions.checkNotNullExpressionValue(queryIntentServices, "context.packageManager.q\u2026IntentServices(intent, 0)");
        if (queryIntentServices.isEmpty()) {
            Collection queryIntentServices2 = context.getPackageManager().queryIntentServices(candidateIntent, 512);
            Preconditions.checkNotNullExpressionValue(queryIntentServices2, "context.packageManager\n \u2026ATCH_DISABLED_COMPONENTS)");
            if (queryIntentServices2.isEmpty()) {
                ((ResultFunction) holder.callback).invoke(new BillingError(0));
                candidateIntent = null;
            }
        }
        boolean bound = false;
        if (candidateIntent != null) {
            // Even when the service resolves, a failed installed-package check reports
            // BillingError(0) again and skips binding. A SecurityException from bindService goes
            // to the callback instead of propagating.
            if (!Payment.isBazaarInstalled(context)) {
                ((ResultFunction) holder.callback).invoke(new BillingError(0));
                candidateIntent = null;
            }
            if (candidateIntent != null) {
                try {
                    bound = context.bindService(candidateIntent, bindingConnection, 1);
                } catch (SecurityException error) {
                    ((ResultFunction) holder.callback).invoke(error);
                }
            }
        }
        // Only a successful bind makes bindingConnection the result; every other outcome falls
        // back to directBinder. Example: no service resolves, so BillingError(0) is sent, bound
        // stays false, and the fallback then runs its own package check.
        if (bound) {
            billingService = bindingConnection;
        } else {
            MainActivity activity = communicator.activity;
            CallbackHolder triggerCallback = communicator.holder;
            if (triggerCallback == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            CallbackHolder holder2 = triggerCallback;
            directBinder.holderRef = new WeakReference(holder2);
            directBinder.contextRef = new WeakReference(activity);
            if (Payment.isBazaarInstalled(activity)) {
                // The version code stays 0 when the package info is null or the lookup throws; API
                // 28 and later read the long version code, older releases the int field.
                long marketVersionCode = 0;
                try {
                    PackageManager packageManager = activity.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo("com.farsitel.bazaar", 0);
                    if (packageInfo != null) {
                        if (Build.VERSION.SDK_INT >= 28) {
                            marketVersionCode = packageInfo.getLongVersionCode();
                        } else {
                            marketVersionCode = packageInfo.versionCode;
                        }
                    }
                } catch (Exception e) {
                    marketVersionCode = 0;
                }
                // Codes from 1 to 801301 report BillingError(1), and 0 reports nothing. Only
                // larger codes register a BillingCallback and send the billingSupport broadcast.
                if (marketVersionCode <= 801301) {
                    if (marketVersionCode > 0) {
                        ((ResultFunction) holder2.callback).invoke(new BillingError(1));
                    }
                } else {
                    BillingCallback billingCallback = new BillingCallback(directBinder);
                    directBinder.callback = billingCallback;
                    // Registration is guarded by BillingReceiver.lock, so the receiver list is not
                    // changed while it is being iterated elsewhere.
                    synchronized (BillingReceiver.lock) {
                        BillingReceiver.callbacks.add(billingCallback);
                    }
                    // The broadcast is sent only while directBinder's weak context reference still
                    // resolves; if the activity is gone, nothing is sent and no error is reported.
                    Intent intent = directBinder.createIntent();
                    intent.setAction("com.farsitel.bazaar.billingSupport");
                    Reference reference = directBinder.contextRef;
                    if (reference != null) {
                        Context context2 = (Context) reference.get();
                        if (context2 != null) {
                            context2.sendBroadcast(intent);
                        }
                    }
                }
            }
        }
        // Whichever binder was chosen becomes the communicator's result, and the same holder
        // becomes billingClient, which onDestroy uses to stop the connection.
        communicator.result = billingService;
        CallbackHolder holder3 = communicator.holder;
        if (holder3 == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        this.billingClient = holder3;
    }

    @Override
    public final void onDestroy() {
        // Billing is stopped before the WebView is destroyed, and both happen before
        // super.onDestroy. A null billingClient is skipped, but an unset webView still throws.
        if (this.billingClient != null) {
            this.billingClient.stopConnection.invoke();
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.destroy();
        } else {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The activity is paused first, then the WebView; onResume below keeps the same order,
        // with super first.
        super.onPause();
        WebView webView = this.webView;
        if (webView != null) {
            webView.onPause();
        } else {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
        } else {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }

    @JavascriptInterface
    public final void openExternal(String url) {
        // Methods marked JavascriptInterface run on a WebView background thread when called from
        // script, so the URL is passed to an ActivityTask on the UI thread; a null url fails
        // checkNotNullParameter first.
        Preconditions.checkNotNullParameter(url, "url");
        runOnUiThread(new ActivityTask(this, url, 0));
    }

}
