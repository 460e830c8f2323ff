/*
 * Upload listener: percent progress, the finished URL, or an error text.
 */
package com.pelnelix.ventures.devkit.oss;

public interface OnUploadListener {
    void updateProgress(int progress);

    void uploadComplete(String url);

    void uploadFail(String errorMsg);
}
