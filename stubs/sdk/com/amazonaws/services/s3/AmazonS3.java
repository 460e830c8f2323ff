/* Stand-in for the OOS (S3) SDK client type (not served in the CTYun form the code uses). */
package com.amazonaws.services.s3;

import com.amazonaws.services.s3.model.PutObjectRequest;

import java.net.URL;

public interface AmazonS3 {
    void setEndpoint(String endpoint);

    void setS3ClientOptions(S3ClientOptions options);

    void putObject(PutObjectRequest request);

    URL getUrl(String bucket, String key);
}
