/*
 * Stand-in for the CTYun OOS (S3) client (not served): putObject really PUTs the file to
 * <endpoint>/<bucket>/<key> (an endpoint without a scheme is taken as http, so the JVM's HTTP proxy
 * applies), unsigned, and reports COMPLETED or FAILED to the request's progress listener.
 */
package com.amazonaws.services.s3;

import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.PropertiesCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AmazonS3Client implements AmazonS3 {
    private final OkHttpClient http;
    private String endpoint;

    public AmazonS3Client(PropertiesCredentials credentials, ClientConfiguration configuration) {
        http = new OkHttpClient.Builder()
                .connectTimeout(configuration.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(configuration.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(configuration.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint.contains("://") ? endpoint : "http://" + endpoint;
    }

    /**
     * The options are ignored here, unlike the SDK, where turning payload signing on or off
     * changes how uploads are signed.
     */
    @Override
    public void setS3ClientOptions(S3ClientOptions options) {
    }

    @Override
    public void putObject(PutObjectRequest request) {
        int code = ProgressEvent.FAILED_EVENT_CODE;
        try {
            Request.Builder put = new Request.Builder()
                    .url(getUrl(request.getBucketName(), request.getKey()))
                    .put(RequestBody.create(null, request.getFile()));
            if (request.getCannedAcl() != null) {
                put.header("x-amz-acl", request.getCannedAcl().toString());
            }
            try (Response response = http.newCall(put.build()).execute()) {
                if (response.isSuccessful()) {
                    code = ProgressEvent.COMPLETED_EVENT_CODE;
                }
            }
        } catch (IOException e) {
            // A failed upload is only logged and then reported as FAILED to the listener, while
            // the SDK's putObject throws an AmazonClientException.
            Log.w("AmazonS3Client", "putObject failed", e);
        }
        if (request.getGeneralProgressListener() != null) {
            request.getGeneralProgressListener().progressChanged(new ProgressEvent(code));
        }
    }

    @Override
    public URL getUrl(String bucket, String key) {
        try {
            return new URL(endpoint + "/" + bucket + "/" + key);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
