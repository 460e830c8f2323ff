package com.tm.zl01xsq_yrpwrmodule.views.videocompression;

import android.os.Handler;
import android.os.Looper;

/**
 * Low-quality re-encoding of a video before upload, reported on the main thread. No transcoder is
 * built in, so every request ends in onFail and the caller uploads the original file.
 */
public class VideoCompress {

    public static void compressVideoLow(String srcPath, String destPath, final CompressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        // The callbacks are posted even though the request fails at once, so they never run inside
        // the caller's call; onSuccess and onProgress are never called.
        main.post(() -> {
            listener.onStart();
            listener.onFail();
        });
    }

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }
}
