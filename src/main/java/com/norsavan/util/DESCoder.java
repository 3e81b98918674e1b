/*
 * Encrypts and decrypts text with DES using a key that key() builds from the fixed constant on
 * every call. encrypt turns the UTF-8 bytes into Base64 cipher text, and decrypt reverses both
 * steps, so decrypt(encrypt(s)) gives s back. A null input returns null, and any cipher or Base64
 * failure is rethrown as IllegalStateException.
 */
package com.norsavan.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES coder for the password sent at login: DES/ECB/PKCS5Padding with the 8-byte ASCII key
 * {@code NSBagPDA}, the cipher text in standard Base64 without line breaks.
 */
public class DESCoder {

    private static final String KEY = "NSBagPDA";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private static SecretKey key() throws Exception {
        // DESKeySpec reads the first 8 bytes of the array and throws if it has fewer than 8.
        DESKeySpec spec = new DESKeySpec(KEY.getBytes(StandardCharsets.US_ASCII));
        return SecretKeyFactory.getInstance("DES").generateSecret(spec);
    }

    public static String encrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Rethrown unchecked, so callers need no try block but must expect a runtime
            // exception.
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }

    public static String decrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key());
            byte[] out = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("DES decrypt failed", e);
        }
    }
}
