/*
 * Encrypts and decrypts request text with AES/CBC/PKCS5, shares an MD5 hex helper, and makes
 * random strings from letters and digits. The random string fills two roles, adding to the key
 * material and serving as the IV, so the same time stamp and random string must be passed to both
 * directions. Ciphertext travels as Base64 without line breaks.
 */
package com.pelnelix.ventures.tools.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's request encryption: AES/CBC/PKCS5 with the key MD5(timeStamp + randomNum) (first 16
 * hex digits) and the 16-character random string as IV; the result is Base64 text.
 */
public class Encrypt {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Any failure, including a random string of the wrong length, is thrown as an
     * IllegalStateException.
     */
    public static String encrypt(String data, String timeStamp, String randomNum) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, timeStamp, randomNum).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String data, String timeStamp, String randomNum) {
        try {
            // The input must be the unwrapped Base64 text from encrypt with the same time stamp
            // and random string, or padding checks fail.
            byte[] out = cipher(Cipher.DECRYPT_MODE, timeStamp, randomNum).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String timeStamp, String randomNum) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // MD5 gives 32 hex characters; the first 16, as ASCII bytes, make a 16-byte AES-128 key.
        byte[] key = MD5(timeStamp + randomNum).substring(0, 16).getBytes(StandardCharsets.UTF_8);
        // CBC needs a 16-byte IV, so randomNum must be 16 single-byte characters, as
        // getRandomString(16) gives.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(randomNum.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lower-case hex digits, so the result is always 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptBASE64(String text) {
        // NO_WRAP keeps the result on one line.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getRandomString(int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits; a length of 0
            // gives "".
            s.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return s.toString();
    }
}
