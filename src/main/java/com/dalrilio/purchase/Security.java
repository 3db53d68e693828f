/*
 * Checks that purchase data carries an RSA signature made with the app's key: the Base64 key is
 * parsed as X.509, the data's bytes are hashed with SHA-1 and the decoded signature is checked
 * against them.
 */
package com.dalrilio.purchase;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class Security {
    /**
     * False when any argument is empty; IOException when the key or signature can't be decoded or parsed.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException
    {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
            return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the platform's default charset, so these bytes must be the same ones
            // that were signed.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new IOException("Invalid key or signature", e);
        }
    }
}
