/*
 * Upload settings read from JSON: a bucket, an endpoint, and the app_authentication_api key mapped
 * to stsUrl. These are followed by two further groups of key, bucket and location settings.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class UploadImageConfig {

    @SerializedName("bucket")
    public String bucket;

    @SerializedName("endpoint")
    public String endPoint;


    @SerializedName("app_authentication_api")
    public String stsUrl;

    //下面是华为云
    @SerializedName("huawei_obs_server")
    public String huaweiObsServer;

    @SerializedName("huawei_obs_access_key_id")
    public String huaweiObsAccessKeyId;

    @SerializedName("huawei_obs_secret_access_key")
    public String huaweiObsSecretAccessKey;

    /**
     * Gson matches keys case-sensitively, so the capital B in this key and in the other _Bucket
     * key must match the JSON exactly.
     */
    @SerializedName("huawei_obs_Bucket")
    public String huaweiObsBucket;

    @SerializedName("ecloud_accessKeyId")
    public String ecloudAccessKeyId;

    @SerializedName("ecloud_secretAccessKey")
    public String ecloudSecretAccessKey;

    @SerializedName("ecloud_Bucket")
    public String ecloudBucket;

    @SerializedName("ecloud_endpoint")
    public String ecloudEndpoint;

    @SerializedName("ecloud_domain")
    public String ecloudDomain;

}
