/*
 * Converts strings to Base64 AES ciphertext and back, using one key and transformation fixed in
 * the class. Only text made by encrypt decrypts. Any failure is logged and returns "", which looks
 * the same as empty input.
 */
package com.bradalin.pack;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the values SdkConfig keeps in prefs, as Base64 text. Empty text stays empty.
 */
public final class CipherUtils {
    private static final String TAG = "CipherUtils";
    /**
     * With ECB and PKCS5 padding, the output is a whole number of 16-byte blocks. For example, 5
     * bytes of text pad to 16 bytes, which become 24 Base64 characters.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * The key text is 16 UTF-8 bytes, which selects AES-128.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec(
            "wd_sdk_prefs_key".getBytes(StandardCharsets.UTF_8), "AES");

    private CipherUtils() {
    }

    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            byte[] bytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP leaves out line breaks, so the stored value is a single line and matches the
            // flag decrypt uses.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "encrypt failed", e);
            return "";
        }
    }

    /** The clear text, or "" when the text is empty or was not made by encrypt. */
    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            // Input that is not Base64 throws IllegalArgumentException. Ciphertext that is wrong
            // or damaged usually fails the padding check, which throws a GeneralSecurityException.
            // Both cases return "".
            byte[] bytes = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "decrypt failed", e);
            return "";
        }
    }
}
