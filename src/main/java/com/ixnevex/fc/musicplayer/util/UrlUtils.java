/*
 * Adds a time-stamped Authorization query parameter to a URL unless the URL already contains that
 * word. The value joins three parts with underscores: the lowercase hex MD5 of AUTHORIZATION_KEY
 * plus the current epoch milliseconds, those same milliseconds, and a device id. The device id is
 * a random UUID, uppercased with hyphens removed. It is created on first use and kept in
 * SharedPreferences, so later calls reuse it.
 */
package com.ixnevex.fc.musicplayer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class UrlUtils {

    public final static String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";

    private final static String UUID_SP_NAME = "music_sp_uuid";
    private final static String DEVICE_UUID = "music_device_uuid";

    public static String getAddAccessKeyUrl(String url, Context context) {
        // A plain substring match anywhere in the URL, so any URL already holding the word is
        // returned unchanged.
        if (!url.contains("Authorization")) {
            // Uses & when a query string exists and ? otherwise, e.g. a.com/x?id=1 becomes
            // a.com/x?id=1&Authorization=key.
            if (url.contains("?")) {
                url += "&Authorization=" + getAccessKey(context);
            } else {
                url += "?Authorization=" + getAccessKey(context);
            }
        }
        return url;
    }

    private static String getAccessKey(Context context) {
        long timeMillis = System.currentTimeMillis();
        return parseStrToMd5L32(AUTHORIZATION_KEY + timeMillis) + "_" + timeMillis + "_" + getDeviceUUID(context);
    }

    private static String parseStrToMd5L32(String str) {
        String reStr = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // The mask gives 0 to 255, and values below 16 get a leading 0, so each byte
                // yields two hex digits (0x0a becomes "0a").
                int bt = b & 0xff;
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            reStr = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }

    private static String createUUID() {
        String uuid = UUID.randomUUID().toString();
        return uuid != null ? uuid.toUpperCase().replace("-", "") : null;
    }

    private static String getDeviceUUID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(UUID_SP_NAME, 0);
        String uuid = sharedPreferences.getString(DEVICE_UUID, null);
        // A missing or empty stored id makes a new one; apply writes asynchronously, so the id is
        // returned without waiting.
        if (TextUtils.isEmpty(uuid)) {
            uuid = createUUID();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(DEVICE_UUID, uuid);
            editor.apply();
        }
        return uuid;
    }

}
