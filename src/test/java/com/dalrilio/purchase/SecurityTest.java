/*
 * Signs DATA with a freshly generated RSA key pair and checks verifyPurchase in both directions:
 * the matching signature passes, altered data or an empty signature gives false, and a key string
 * that does not parse throws IOException.
 */
package com.dalrilio.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private static final String DATA = "{\"productId\":\"coin_pack\",\"purchaseState\":1}";

    @Test
    public void verifiesTheKeysSignatureOfTheDataAlone() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(DATA.getBytes());
        // getEncoded gives the X.509 form that verifyPurchase reads back through
        // X509EncodedKeySpec.
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        assertTrue(Security.verifyPurchase(key, DATA, signature));
        // The only '1' in DATA is purchaseState, so this sends purchaseState 2 under the old
        // signature, which then no longer matches.
        assertFalse(Security.verifyPurchase(key, DATA.replace('1', '2'), signature));
        // The empty-argument check returns false here before any key is parsed.
        assertFalse(Security.verifyPurchase(key, DATA, ""));
        assertThrows(java.io.IOException.class, () -> Security.verifyPurchase("bm90IGEga2V5", DATA, signature));
    }
}
