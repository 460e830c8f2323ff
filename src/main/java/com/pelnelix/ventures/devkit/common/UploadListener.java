/*
 * Callbacks an upload reports through: progress percent, finished URL, or failure message.
 */
package com.pelnelix.ventures.devkit.common;

public interface UploadListener {
    void updateProgress(int percent);

    void uploadComplete(String url);

    void uploadFail(String errorMsg);

}
