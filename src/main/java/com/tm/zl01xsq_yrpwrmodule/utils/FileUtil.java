package com.tm.zl01xsq_yrpwrmodule.utils;

import android.os.Environment;

import java.io.File;

/**
 * The folder that compressed pictures and videos are written to before upload.
 */
public class FileUtil {
    private static String fileDir;

    public static void init() {
        fileDir = Environment.getExternalStorageDirectory().getPath() + "/zl01xsq_yrpwr/";
        // mkdirs does nothing if the folder exists, so init may run more than once.
        new File(fileDir).mkdirs();
    }

    /**
     * The folder path, ending in "/"; init must run first.
     */
    public static String getFileDir() {
        return fileDir;
    }
}
