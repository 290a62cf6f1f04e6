/*
 * AES (CBC, PKCS5 padding) with Base64 text, as the game centre's upload format needs: the upload
 * is encrypted with KEY and IV, both 16 bytes (AES-128), and sent as Base64 without line breaks.
 */
package com.obrelin.encryption;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionTool {

    public static final String KEY = "wz9GcUpl0adK3y16";

    public static final String IV = "wz9GcIv0000Vec16";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Encrypts the UTF-8 bytes of content; gives the Base64 text, or null when the key or iv is
     * not 16 bytes or encryption fails.
     */
    public static String aesEncryptStringWithBase64(String content, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"),
                    new IvParameterSpec(iv.getBytes(UTF8)));
            byte[] encrypted = cipher.doFinal(content.getBytes(UTF8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
