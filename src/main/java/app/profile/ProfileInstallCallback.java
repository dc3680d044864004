/*
 * Turns a raw purchase JSON string and its signature into a Purchase, and checks an RSA signature
 * over signed data with a Base64 public key. As a ResultCallback, it also writes installer
 * diagnostics and result codes to the "ProfileInstaller" log tag. The static helpers share no
 * state with the callback side. The callbacks depend only on the mode field set at construction:
 * mode 5 silences both of them, and every other mode logs.
 */
package app.profile;

import android.util.Base64;
import android.util.Log;

import billing.PurchaseState;
import billing.Purchase;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import installer.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import internal.Preconditions;
import text.Charsets;
import options.ProfileInstallerOptions;
import config.ProfileInstallerConfig;

public final class ProfileInstallCallback implements ResultCallback {
    /**
     * Only the value 5 changes behaviour. The two-argument and four-argument constructors set 9
     * and 0, and both of those log.
     */
    public final int mode;

    public ProfileInstallCallback(int mode) {
        this.mode = mode;
    }

    public ProfileInstallCallback(ProfileInstallCallback first, ProfileInstallCallback second) {
        this.mode = 9;
    }

    public ProfileInstallCallback(ProfileInstallCallback first, ProfileInstallCallback second, ProfileInstallerOptions options, ProfileInstallerConfig config) {
        this.mode = 0;
    }

    /**
     * Missing fields do not fail here: optString yields an empty string and optInt or optLong
     * yield 0, so a JSON object without purchaseState is treated as PURCHASED. Only malformed JSON
     * throws, and that JSONException escapes unchecked through sneakyThrow.
     */
    public static Purchase parsePurchase(String purchaseData, String dataSignature) {
        try {
            Preconditions.checkNotNullParameter(purchaseData, "purchaseData");
            Preconditions.checkNotNullParameter(dataSignature, "dataSignature");
            JSONObject purchase = new JSONObject(purchaseData);
            String orderId = purchase.optString("orderId");
            Preconditions.checkNotNullExpressionValue(orderId, "optString(RawJson.ORDER_ID)");
            String purchaseToken = purchase.optString("purchaseToken");
            Preconditions.checkNotNullExpressionValue(purchaseToken, "optString(RawJson.PURCHASE_TOKEN)");
            String developerPayload = purchase.optString("developerPayload");
            Preconditions.checkNotNullExpressionValue(developerPayload, "optString(RawJson.DEVELOPER_PAYLOAD)");
            String packageName = purchase.optString("packageName");
            Preconditions.checkNotNullExpressionValue(packageName, "optString(RawJson.PACKAGE_NAME)");
            int purchaseStateCode = purchase.optInt("purchaseState");
            PurchaseState purchaseState = PurchaseState.PURCHASED;
            // Any nonzero code maps to REFUNDED, so 1 and 2 both give REFUNDED. Only 0, including
            // an absent field, gives PURCHASED.
            if (!(purchaseStateCode == 0)) {
                purchaseState = PurchaseState.REFUNDED;
            }
            long purchaseTime = purchase.optLong("purchaseTime");
            String productId = purchase.optString("productId");
            Preconditions.checkNotNullExpressionValue(productId, "optString(RawJson.PRODUCT_ID)");
            // The raw purchaseData and dataSignature strings are passed through unchanged
            // alongside the parsed fields.
            return new Purchase(orderId, purchaseToken, developerPayload, packageName, purchaseState, purchaseTime, productId, purchaseData, dataSignature);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    private final void noop() {}

    private final void noopWithResult(int code, Object data) {}

    /**
     * Returns false when the signature simply does not match. A key that is not valid Base64, is
     * not an X.509 SubjectPublicKeyInfo encoding or is not RSA surfaces as an exception instead.
     */
    public static boolean verifySignature(String base64PublicKey, String signedData, String signature) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        Preconditions.checkNotNullParameter(base64PublicKey, "base64PublicKey");
        Preconditions.checkNotNullParameter(signedData, "signedData");
        Preconditions.checkNotNullParameter(signature, "signature");
        // Flag 0 is Base64.DEFAULT, which decodes the standard alphabet with padding and tolerates
        // line breaks.
        byte[] decodedKey = Base64.decode(base64PublicKey, 0);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        Preconditions.checkNotNullExpressionValue(publicKey, "keyFactory.generatePubli\u2026codedKeySpec(decodedKey))");
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(publicKey);
        // The signature covers the UTF-8 bytes, so signedData must be the exact text that was
        // signed. JSON re-serialized with different spacing or key order would verify as false.
        Charset charset = Charsets.UTF_8;
        byte[] signedBytes = signedData.getBytes(charset);
        Preconditions.checkNotNullExpressionValue(signedBytes, "(this as java.lang.String).getBytes(charset)");
        verifier.update(signedBytes);
        return verifier.verify(Base64.decode(signature, 0));
    }

    @Override // installer.ResultCallback
    public final void logDiagnostic() {
        // Mode 5 suppresses the log line, and every other mode writes it at debug level.
        switch (this.mode) {
            case 5:
                return;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                return;
        }
    }

    @Override // installer.ResultCallback
    public final void onResult(int code, Object data) {
        switch (this.mode) {
            case 5:
                return;
            default:
                String str;
                // Code 9 and any unlisted value fall through to an empty message string, so they
                // are still logged, just with no text.
                switch (code) {
                    case 1:
                        str = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        str = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        str = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        str = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        str = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        str = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                    default:
                        str = "";
                        break;
                }
                // Codes 6, 7 and 8 log at error level with data as the attached throwable, so data
                // must be a Throwable or null for them, or the cast throws ClassCastException. For
                // example, code 7 with an IOException logs RESULT_IO_EXCEPTION plus its stack
                // trace, while code 1 ignores data and logs at debug.
                if (code == 6 || code == 7 || code == 8) {
                    Log.e("ProfileInstaller", str, (Throwable) data);
                    return;
                } else {
                    Log.d("ProfileInstaller", str);
                    return;
                }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked at run time, and T is inferred as an
        // unchecked type at the call site, so a checked exception propagates without a throws
        // clause. The method never returns; its RuntimeException return type only lets callers
        // write throw.
        throw (T) thrown;
    }
}
