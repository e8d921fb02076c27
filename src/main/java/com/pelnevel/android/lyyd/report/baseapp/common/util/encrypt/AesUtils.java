/*
 * One static helper that turns text into AES cipher text, encoded as Base64.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * AES of the UTF-8 text under the key's UTF-8 bytes, as Base64 without line breaks. A key
     * that AES can't take throws.
     */
    public static String encrypt(String text, String key) throws Exception {
        // Plain "AES" takes the provider's default mode and padding, so a decrypting side must ask
        // for the same transformation, as AppFlowTest does.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
