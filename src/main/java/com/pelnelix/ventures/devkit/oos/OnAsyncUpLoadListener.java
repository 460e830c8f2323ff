/*
 * Callbacks for an S3-style upload: success with the request and client, failure, or byte
 * progress.
 */
package com.pelnelix.ventures.devkit.oos;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.PutObjectRequest;

public interface OnAsyncUpLoadListener {
    void onSuccess(PutObjectRequest putObjectRequest, AmazonS3 s3Client);

    void onFailure(Exception e);

    void onProgress(PutObjectRequest putObjectRequest, Long byteSoFar, Long bytesTotal);
}
