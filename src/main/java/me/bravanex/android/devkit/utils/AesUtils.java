/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as uppercase hex text, two
 * characters per byte. encryptHex turns UTF-8 text into ciphertext and then into hex through
 * parseByte2HexStr, and decryptHex reverses that through parseHexStr2Byte. Empty input or a crypto
 * failure yields null.
 */
package me.bravanex.android.devkit.utils;

import android.text.TextUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    /**
     * Used only as the algorithm label of the SecretKeySpec; the Cipher is requested as plain
     * "AES", so its mode and padding are the provider's defaults for that name.
     */
    private final static String CIPHER_MODE = "AES/CBC/PKCS7Padding";

    public static String encryptHex(String key, String content) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
            return null;
        }

        // The key bytes are used directly as the AES key, so they must be 16, 24 or 32 bytes long;
        // other lengths fail in init and the method returns null.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), CIPHER_MODE);

        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            byte[] result = cipher.doFinal(content.getBytes(Charset.forName("UTF-8")));

            return parseByte2HexStr(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decryptHex(String key, String hexContent) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(hexContent)) {
            // A non-hex character makes this throw NumberFormatException, and since it runs before
            // the try block, that exception reaches the caller.
            byte[] encrypted = parseHexStr2Byte(hexContent);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), CIPHER_MODE);

            try {
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                byte[] result = cipher.doFinal(encrypted);
                return new String(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();

        for (byte aBuf : buf) {
            // Masking with 255 maps a signed byte to 0..255: -1 becomes ff and 10 becomes a, which
            // the next step pads to 0A.
            String hex = Integer.toHexString(aBuf & 255);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }

            sb.append(hex.toUpperCase());
        }

        return sb.toString();
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1) {
            return null;
        } else {
            // Odd-length input drops its last character; "0A1F" gives the bytes 10 and 31.
            byte[] result = new byte[hexStr.length() / 2];

            for (int i = 0; i < hexStr.length() / 2; ++i) {
                int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }

            return result;
        }
    }
}
