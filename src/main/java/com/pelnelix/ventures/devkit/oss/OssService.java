/*
 * Uploads files to one OSS bucket through the given client and reports on one shared callback:
 * percent progress while sending, then a presigned public URL with the key, or an error text.
 * Every upload on an instance shares that callback, so concurrent uploads mix their reports.
 */
package com.pelnelix.ventures.devkit.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Puts local files into one OSS bucket and reports through the callback.
 */
public class OssService {
    private final OSSClient oss;
    private final String bucket;
    private final Callback callback;

    public OssService(OSSClient oss, String bucket, Callback callback) {
        this.oss = oss;
        this.bucket = bucket;
        this.callback = callback;
    }

    /**
     * Uploads localFile under objectKey in the background.
     */
    public void asyncPutImage(String objectKey, String localFile) {
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localFile);
        // Long math guarded by Math.max(1, totalSize), so an empty file cannot divide by zero; for
        // example, 512 of 2048 bytes gives 25.
        put.setProgressCallback((request, currentSize, totalSize) ->
                callback.updateProgress((int) (100 * currentSize / Math.max(1, totalSize))));
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.uploadComplete(oss.presignPublicObjectURL(bucket, objectKey), objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Prefers the server's raw message, otherwise the client exception's string, or
                // "null" if both are null.
                callback.uploadFail(serviceException != null ? serviceException.getRawMessage()
                        : String.valueOf(clientException));
            }
        });
    }
}
