/*
 * Gives out one device ID that outlives the process by storing it in a file on external storage.
 * The first call reads the file, or creates a random ID and writes it there when the file is
 * absent. The result is then cached in a static field.
 */
package com.ixnevex.tvlive2.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 设备Code工具类
 */
public class DeviceIdUtils {

    private final static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/.ixnevex/";
    private static String sDeviceCode = null;

    /**
     * 设备唯一ID
     */
    public static String getDeviceId() {
        // An empty cached value counts as not loaded, so an empty read retries the file on the
        // next call.
        if (!TextUtils.isEmpty(sDeviceCode)) return sDeviceCode;
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        File deviceIdFile = new File(path + "device.txt");
        String deviceId;
        if (deviceIdFile.exists()) {
            deviceId = openText(deviceIdFile);
        } else {
            // A random UUID with its dashes removed leaves 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            saveText(deviceIdFile, deviceId);
        }
        // The ID is cached even if saveText failed, so the process keeps one ID while the file may
        // lack it.
        sDeviceCode = deviceId;
        return deviceId;
    }

    public static void saveText(File file, String deviceId) {
        try {
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(deviceId.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String openText(File file) {
        String result = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // available() is taken as the whole length and read in one call; any exception leaves
            // the result empty.
            int length = fileInputStream.available();
            byte[] buffer = new byte[length];
            fileInputStream.read(buffer);
            result = new String(buffer);
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
