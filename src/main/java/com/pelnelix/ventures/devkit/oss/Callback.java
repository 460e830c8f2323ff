package com.pelnelix.ventures.devkit.oss;

/**
 * OssService's report of one upload: progress in percent, the object's url and key, or the error.
 */
public interface Callback {
    /**
     * A percent from 0 to 100, computed by OssService from the bytes sent.
     */
    void updateProgress(int progress);

    void uploadComplete(String url, String fileKey);

    void uploadFail(String errorMsg);
}
