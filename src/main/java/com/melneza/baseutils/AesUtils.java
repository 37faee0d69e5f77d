package com.melneza.baseutils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding with the fixed project key; Base64 text in and out. */
public class AesUtils {
    private static final AesUtils INSTANCE = new AesUtils();
    private static final SecretKeySpec KEY = new SecretKeySpec("dalnora-easytalk".getBytes(StandardCharsets.UTF_8), "AES");

    public static AesUtils getInstance() {
        return INSTANCE;
    }

    /** The key is fixed, so there is nothing to load. */
    public void init(Context context) {
    }

    /**
     * Any failure, including a null data string, is rethrown as IllegalStateException.
     */
    public static String encrypt(String data) {
        try {
            // A new Cipher on each call lets these static methods run on several threads at once.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when the text is not Base64 AES under the key. */
    public static String decrypt(String data) {
        // Bad Base64, a wrong padding or a null argument all end here as a null result.
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 hex of data + et + nonce. */
    public static String sign(String data, String et, String nonce) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each of the 16 digest bytes becomes two lowercase hex digits, so the result is
            // always 32 characters. A null part joins as the text null.
            for (byte b : MessageDigest.getInstance("MD5").digest((data + et + nonce).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
