/*
 * Gson model of the upload configuration, read-only through getters: an upload type string, a
 * plain set of target fields (bucket, endpoint, host, cdn, access id, policy, signature) and a
 * second set whose JSON keys carry the ecloud prefix.
 */
package com.pelnelix.ventures.bean;

import com.google.gson.annotations.SerializedName;

/** The upload configuration (data of /api/Upload/uploadConfigV2): where and how files go. */
public class TMUploadConfigV2 {
    /**
     * Kept as the raw string from upload_type; nothing here checks its value.
     */
    @SerializedName("upload_type")
    private String uploadType;
    private String bucket;
    private String endpoint;
    private String host;
    private String fullName;
    private String cdn;
    private String accessId;
    private String policy;
    private String signature;
    /**
     * The keys mix case (ecloud_Bucket and ecloud_Cdn against ecloud_endpoint) and must match the
     * reply exactly, since Gson compares names case-sensitively.
     */
    @SerializedName("ecloud_Bucket")
    private String eCloudBucket;
    @SerializedName("ecloud_Cdn")
    private String eCloudCdn;
    @SerializedName("ecloud_accessKeyId")
    private String eCloudAccessKeyId;
    /**
     * Held as received; no field is decoded or checked here.
     */
    @SerializedName("ecloud_secretAccessKey")
    private String eCloudSecretAccessKey;
    @SerializedName("ecloud_endpoint")
    private String eCloudEndpoint;

    public String getUploadType() {
        return uploadType;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getHost() {
        return host;
    }

    public String getFullName() {
        return fullName;
    }

    public String getCdn() {
        return cdn;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getECloudBucket() {
        return eCloudBucket;
    }

    public String getECloudCdn() {
        return eCloudCdn;
    }

    public String getECloudAccessKeyId() {
        return eCloudAccessKeyId;
    }

    public String getECloudSecretAccessKey() {
        return eCloudSecretAccessKey;
    }

    public String getECloudEndpoint() {
        return eCloudEndpoint;
    }
}
