/*
 * Gives the device an identifier that survives process restarts by keeping it in a text file under
 * the external storage root. getDeviceId checks a static in-memory copy first, then reads the file
 * through openText, and only when the file is absent generates a new id and writes it with
 * saveText. Both helpers catch and print their own I/O errors, so a failed read gives an empty
 * string and a failed write leaves the id unsaved rather than throwing.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 设备Id生成工具
 *
 */
public class DeviceIdUtils {

    /**
     * Built once at class load from the external storage root; both the directory and the
     * device.txt file below derive from it.
     */
    private static final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/.ixnevex/";

    private static String sDeviceCode = null;

    public static String getDeviceId() {
        // An empty cached value counts as missing, so an empty read from the file makes the next
        // call go back to the file.
        if (!TextUtils.isEmpty(sDeviceCode)) {
            return sDeviceCode;
        }

        //  确保存放设备号的目录存在
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String deviceCode = "";
        //  尝试从文件读取已保存的设备编码
        File deviceFile = new File(path + "device.txt");
        if (deviceFile.exists()) {
            // An existing file always wins: if reading it fails, the result is an empty string and
            // no new id is generated.
            deviceCode = openText(deviceFile);
        } else {
            //  生成新的设备id
            deviceCode = UUID.randomUUID().toString().replace("-", "");
            saveText(deviceFile, deviceCode);
        }
        sDeviceCode = deviceCode;
        return deviceCode;
    }

    public static void saveText(File directory, String content) {
        try {
            directory.createNewFile();
            FileOutputStream fos = new FileOutputStream(directory);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String openText(File file) {
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(file);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = new String(buffer);
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
