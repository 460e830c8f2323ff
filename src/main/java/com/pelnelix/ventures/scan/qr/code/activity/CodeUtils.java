/*
 * Holds only the callback through which a scan reports its image and decoded text, or a failure.
 */
package com.pelnelix.ventures.scan.qr.code.activity;

import android.graphics.Bitmap;

/**
 * What a scan gives back.
 */
public class CodeUtils {

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
