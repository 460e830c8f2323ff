package com.pelnelix.ventures.devkit.oss;

/**
 * Cloud storage settings for the three providers (Aliyun OSS, ecloud OOS, Huawei OBS).
 */
public class OssConfig {
    /**
     * The unprefixed fields are for Aliyun OSS, the ecloud fields for OOS and the obs fields for
     * OBS.
     */
    public String bucket;
    public String endPoint;
    public String stsUrl;

    public String ecloudBucket;
    public String ecloudDomain;
    public String ecloudEndpoint;
    public String ecloudAccessKeyId;
    public String ecloudSecretAccessKey;

    public String obsBucket;
    public String obsServer;
    public String obsAccessKeyId;
    public String obsSecretAccessKey;
}
