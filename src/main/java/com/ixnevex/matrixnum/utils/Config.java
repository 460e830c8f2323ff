/*
 * Fixed paths, computed once at class load, for the short-video folder and its record file.
 */
package com.ixnevex.matrixnum.utils;

import android.os.Environment;

/**
 * Where recorded short videos are kept.
 */
public class Config {
    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShortVideo/";
    public static final String RECORD_FILE_PATH = VIDEO_STORAGE_DIR + "record.mp4";
}
