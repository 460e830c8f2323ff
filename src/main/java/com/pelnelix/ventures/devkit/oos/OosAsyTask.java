/*
 * Uploads one local file to the ecloud bucket from OssConfig through an AmazonS3 client, as a
 * runnable for a worker thread. Results come through the request's general progress listener, not
 * through putObject's return value. Completed events call onSuccess, failed or canceled events
 * call onFailure, and all other events are ignored, so onProgress is never called here.
 */
package com.pelnelix.ventures.devkit.oos;

import android.text.TextUtils;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.pelnelix.ventures.devkit.oss.OssConfig;

import java.io.File;

public class OosAsyTask implements Runnable {
    private String fileName;
    private String docPath;
    private AmazonS3 oosClient;
    private OnAsyncUpLoadListener onAsyncUpLoadListener;
    private OssConfig ossConfig;

    public OosAsyTask(String fileName, String docPath, AmazonS3 oosClient, OssConfig ossConfig, OnAsyncUpLoadListener onAsyncUpLoadListener) {
        this.fileName = fileName;
        this.docPath = docPath;
        this.oosClient = oosClient;
        this.onAsyncUpLoadListener = onAsyncUpLoadListener;
        this.ossConfig = ossConfig;

    }

    @Override
    public void run() {
        File file = new File(docPath);
        // An empty path also lands here, because a File built from an empty string does not exist.
        if (!file.exists()) {
            onAsyncUpLoadListener.onFailure(new Exception("文件不存在"));
            return;
        }
        // Reached only for an existing file, so in practice this returns with no callback when the
        // object key is empty.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(docPath)) {
            return;
        }
        file = new File(docPath);
        PutObjectRequest putObjectRequest = new PutObjectRequest(ossConfig.ecloudBucket, fileName, file);
        ObjectMetadata meta = new ObjectMetadata();
        putObjectRequest.setMetadata(meta);
        // The lambda needs an effectively final copy because putObjectRequest is reassigned below.
        PutObjectRequest finalPutObjectRequest = putObjectRequest;
        putObjectRequest.setGeneralProgressListener(progressEvent -> {
            int eventCode = progressEvent.getEventCode();
            if (eventCode == ProgressEvent.COMPLETED_EVENT_CODE) {
                onAsyncUpLoadListener.onSuccess(finalPutObjectRequest, oosClient);
            } else if (eventCode == ProgressEvent.FAILED_EVENT_CODE) {
                onAsyncUpLoadListener.onFailure(new Exception("上传失败"));
            } else if (eventCode == ProgressEvent.CANCELED_EVENT_CODE) {
                onAsyncUpLoadListener.onFailure(new Exception("上传失败"));
            }
        });
        putObjectRequest = putObjectRequest.withCannedAcl(CannedAccessControlList.PublicRead);
        // A synchronous call that holds this worker thread while the upload runs.
        oosClient.putObject(putObjectRequest);
    }
}
