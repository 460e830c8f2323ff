package com.pelnelix.ventures.tm_qing_news.common.aes;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the result written as upper-case hex.
 */
public class AESUtils {

    /**
     * Gives null when encryption fails (for example a key that is not 16, 24 or 32 bytes).
     */
    public static String encrypt2HexStr(String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used as they are, so its byte length, not its character
            // count, must be 16, 24 or 32.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // With PKCS5 padding the output is a multiple of 16 bytes. For example, 5 bytes of
            // data give 16 bytes, and 16 bytes give 32.
            byte[] bytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two upper-case hex digits, so 16 cipher bytes become 32
                // characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
