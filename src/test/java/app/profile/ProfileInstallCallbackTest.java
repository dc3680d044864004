/*
 * Checks two parts of ProfileInstallCallback under Robolectric. Results and diagnostics are logged
 * under the ProfileInstaller tag by name: an IO failure is logged at error level with its
 * throwable, and a callback built with 5 logs nothing. A purchase's JSON is parsed into a
 * Purchase, and verifySignature accepts an RSA signature made over exactly that JSON.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import billing.Purchase;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProfileInstallCallbackTest {
    @Test
    public void resultsAreLoggedByNameUnlessModeIsFive() {
        IOException failure = new IOException("disk");
        ProfileInstallCallback callback = new ProfileInstallCallback(0);
        callback.onResult(1, null);
        callback.onResult(7, failure);
        callback.logDiagnostic();
        // ShadowLog keeps every entry made during the test, so indexes 0 to 2 are the three lines
        // logged above, in call order.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertSame(failure, logs.get(1).throwable);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(2).msg);

        ProfileInstallCallback silent = new ProfileInstallCallback(5);
        silent.onResult(1, null);
        silent.logDiagnostic();
        // The count stays at three: the callback built with 5 added neither of its two would-be
        // lines.
        assertEquals(3, ShadowLog.getLogsForTag("ProfileInstaller").size());
    }

    @Test
    public void aPurchaseIsParsedAndItsSignatureChecked() throws Exception {
        String json = "{\"orderId\":\"o1\",\"purchaseToken\":\"t1\",\"productId\":\"coins_100\",\"purchaseTime\":5}";
        // A fresh key pair each run signs the exact UTF-8 bytes of json, so the test needs no
        // stored key.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        // getEncoded gives the public key in its standard encoded form, Base64 encoded as
        // verifySignature takes it.
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        Purchase purchase = ProfileInstallCallback.parsePurchase(json, signature);
        assertEquals("t1", purchase.purchaseToken);
        assertEquals("coins_100", purchase.productId);
        assertTrue(ProfileInstallCallback.verifySignature(publicKey, purchase.originalJson, purchase.dataSignature));
        // Changing one product id in the signed text must fail verification, even with the
        // untouched signature.
        assertFalse(ProfileInstallCallback.verifySignature(publicKey, json.replace("coins_100", "coins_999"), signature));
    }
}
