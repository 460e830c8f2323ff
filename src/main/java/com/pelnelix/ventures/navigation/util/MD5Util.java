/*
 * Computes MD5 digests of strings or of file contents and returns them as lowercase hex, 32
 * characters for the 16-byte digest. Both digest methods share one hex encoder and return null
 * when the MD5 algorithm is unavailable. A separate helper XORs every character of a string with
 * 't'.
 */
package com.pelnelix.ventures.navigation.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two characters, high nibble first, so 0xA5 gives "a5". Masking before the
     * shift keeps a negative byte's sign extension out of the array index.
     */
    private static String convertToHexString(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder(data.length * 2);
        for (byte aData : data) {
            stringBuilder.append(HEX_DIGITS[(aData & 0xf0) >>> 4]);
            stringBuilder.append(HEX_DIGITS[aData & 0x0f]);
        }
        return stringBuilder.toString();
    }

    public static String getMD5String(String str) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // getBytes() uses the platform default charset, so non-ASCII input can hash differently on
        // devices with different defaults.
        messageDigest.update(str.getBytes());
        return convertToHexString(messageDigest.digest());
    }

    public static String getMD5String(File file) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        InputStream inputStream = null;
        byte buffer[] = new byte[1024];
        int length;
        try {
            inputStream = new FileInputStream(file);
            // Reads 1024-byte chunks until read returns -1 at end of file. Any exception, such as
            // a missing file, makes the method return null.
            while ((length = inputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, length);
            }
            return convertToHexString(messageDigest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * XOR with 't' is its own inverse, so applying this twice to a string gives back the original
     * characters.
     */
    public static String convertMD5(String inStr) {
        char[] chars = inStr.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ 't');
        }

        return new String(chars);
    }
}
