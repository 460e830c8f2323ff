/*
 * Uploads a local file to an S3-compatible store through the AWS SDK and reports the outcome
 * through OnAsyncUpLoadListener. Each of the three public entry points takes its access key,
 * secret, endpoint and bucket from a different configuration shape: a Gson map, TMUploadConfigV2,
 * or a TMUploadConfigV3 whose secret arrives Base64-encoded. Each then builds an AmazonS3Client
 * with 30-second timeouts and with signature V4 and payload signing switched off, and delegates to
 * asyncUpLoad or asyncUpLoadV2. Those run a blocking putObject with a public-read ACL and turn the
 * SDK's completed, failed and canceled progress events into listener calls.
 */
package com.pelnelix.ventures.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.SDKGlobalConfiguration;
import com.amazonaws.auth.PropertiesCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.google.gson.internal.LinkedTreeMap;
import com.pelnelix.ventures.bean.TMUploadConfigV2;
import com.pelnelix.ventures.bean.TMUploadConfigV3;

import java.io.File;

public class TMUploadUtilCtyun {

    /**
     * Copies the four ecloud_* entries into a local map under the keys that asyncUpLoad and the
     * client setup read; a missing entry throws on toString and goes to onFailure instead of
     * escaping.
     */
    public void uploadFile(Context context, String objectName, String path, LinkedTreeMap linkedTreeMap, OnAsyncUpLoadListener asyncUpLoadListener) {

        try {
            LinkedTreeMap awsConfig = new LinkedTreeMap();
            awsConfig.put("AccessKeyId", linkedTreeMap.get("ecloud_accessKeyId").toString());
            awsConfig.put("AccessKeySecret", linkedTreeMap.get("ecloud_secretAccessKey").toString());
            awsConfig.put("Endpoint", linkedTreeMap.get("ecloud_endpoint").toString());
            awsConfig.put("bucket", linkedTreeMap.get("ecloud_Bucket").toString() );
            ClientConfiguration clientConf = new ClientConfiguration();
            clientConf.setConnectionTimeout( 30000 );// 连接超时30秒
            clientConf.setSocketTimeout(30000);// socket超时30秒
            S3ClientOptions options = new S3ClientOptions();
            // A system property is JVM-wide, so switching signature V4 off here affects every S3
            // client in the process, not only this one.
            System.setProperty(SDKGlobalConfiguration.ENABLE_S3_SIGV4_SYSTEM_PROPERTY, "false");
            options.setPayloadSigningEnabled( false);
            AmazonS3 oosClient = new AmazonS3Client(new PropertiesCredentials(awsConfig.get("AccessKeyId").toString(), awsConfig.get("AccessKeySecret").toString() ), clientConf);
            oosClient.setEndpoint(awsConfig.get("Endpoint").toString());
            oosClient.setS3ClientOptions( options);
            asyncUpLoad(objectName, path, awsConfig, asyncUpLoadListener, oosClient);
        } catch (Exception e) {
            asyncUpLoadListener.onFailure(e);
        }

    }

    /**
     * Same client setup as uploadFile, with credentials and bucket taken from the TMUploadConfigV2
     * getters and the bucket passed straight to asyncUpLoadV2 rather than through a map.
     */
    public void uploadFileV2(Context context, String objectName, String path, TMUploadConfigV2 configV2, OnAsyncUpLoadListener asyncUpLoadListener) {

        try {
            String accessKeyId = configV2.getECloudAccessKeyId();
            String accessKeySecret = configV2.getECloudSecretAccessKey();
            String gendpoint = configV2.getECloudEndpoint();
            String bucket = configV2.getECloudBucket();

            ClientConfiguration clientConf = new ClientConfiguration();
            clientConf.setConnectionTimeout( 30000 );// 连接超时30秒
            clientConf.setSocketTimeout(30000);// socket超时30秒
            S3ClientOptions options = new S3ClientOptions();
            System.setProperty(SDKGlobalConfiguration.ENABLE_S3_SIGV4_SYSTEM_PROPERTY, "false");
            options.setPayloadSigningEnabled( false);
            AmazonS3 oosClient = new AmazonS3Client(new PropertiesCredentials(accessKeyId, accessKeySecret), clientConf);
            oosClient.setEndpoint(gendpoint);
            oosClient.setS3ClientOptions( options);
            asyncUpLoadV2(objectName, path, bucket, asyncUpLoadListener, oosClient);
        } catch (Exception e) {
            asyncUpLoadListener.onFailure(e);
        }

    }


    /**
     * The decoded secret bytes become a String in the platform default charset. A malformed Base64
     * value makes Base64.decode throw IllegalArgumentException, which reaches onFailure like any
     * other setup error.
     */
    public void uploadFileV3(Context context, String objectName, String path, TMUploadConfigV3 configV3, OnAsyncUpLoadListener asyncUpLoadListener) {
        try {
            TMUploadConfigV3.ConfigDTO configDTO = configV3.getConfig();
            String accessKeyId = configDTO.getAccessKey();
            // 密钥以Base64编码下发
            String accessKeySecret = new String(Base64.decode(configDTO.getSecretKey(), Base64.DEFAULT));;
            String gendpoint = configDTO.getEndpoint();
            String bucket = configDTO.getBucket();

            ClientConfiguration clientConf = new ClientConfiguration();
            clientConf.setConnectionTimeout( 30000 );// 连接超时30秒
            clientConf.setSocketTimeout(30000);// socket超时30秒
            S3ClientOptions options = new S3ClientOptions();
            System.setProperty(SDKGlobalConfiguration.ENABLE_S3_SIGV4_SYSTEM_PROPERTY, "false");
            options.setPayloadSigningEnabled( false);
            AmazonS3 oosClient = new AmazonS3Client(new PropertiesCredentials(accessKeyId, accessKeySecret), clientConf);
            oosClient.setEndpoint(gendpoint);
            oosClient.setS3ClientOptions( options);
            asyncUpLoadV2(objectName, path, bucket, asyncUpLoadListener, oosClient);
        } catch (Exception e) {
            asyncUpLoadListener.onFailure(e);
        }
    }


    /**
     * onSuccess hands back the request and client so the caller can derive the stored object's
     * location itself. onFailure receives either an SDK exception or a generic one built from a
     * failed or canceled progress event.
     */
    public interface OnAsyncUpLoadListener {
        void onProgress(PutObjectRequest request, Long currentSize, Long totalSize);

        void onSuccess(PutObjectRequest request, AmazonS3 oosClient);

        void onFailure(Exception csExp);
    }


    /**
     * putObject blocks the calling thread until the transfer ends, even though results are
     * reported through the listener.
     */
    private void asyncUpLoad(String objectName, String path, LinkedTreeMap linkedTreeMap, OnAsyncUpLoadListener onAsyncUpLoadListener, AmazonS3 oosClient) {

        try {
            // A null or empty name, or an empty path, returns without any listener call, so the
            // caller is never told the upload did not start.
            if (null == objectName) {
                return;
            }
            if (TextUtils.isEmpty(objectName)) {
                return;
            }
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);

            // 上传
            final PutObjectRequest request = new PutObjectRequest(
                    linkedTreeMap.get("bucket").toString(), objectName, file);
            request.setMetadata(new ObjectMetadata());
            // 设置上传进度
            request.setGeneralProgressListener(new ProgressListener() {
                // 重写上传进度回调函数
                @Override
                public void progressChanged(ProgressEvent progressEvent) {
                    // Only terminal events matter: completed maps to onSuccess, failed and
                    // canceled both map to onFailure with the same generic message, and
                    // byte-transfer events fall through with no call.
                    if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                        // 上传完成
                        onAsyncUpLoadListener.onSuccess(request, oosClient);
                    } else if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                        // 上传失败
                        onAsyncUpLoadListener.onFailure(new Exception("上传失败"));

                    } else if (progressEvent.getEventCode() == ProgressEvent.CANCELED_EVENT_CODE) {
                        // 取消上传
                        onAsyncUpLoadListener.onFailure(new Exception("上传失败"));

                    }
                }
            });
            // The PublicRead canned ACL makes the stored object readable without credentials; an
            // exception thrown by putObject goes to onFailure through the catch.
            oosClient.putObject(request.withCannedAcl(CannedAccessControlList.PublicRead));
        } catch (Exception e) {
            onAsyncUpLoadListener.onFailure(e);
        }

    }

    /**
     * Same flow as asyncUpLoad, with the bucket passed in directly instead of read from a map.
     */
    private void asyncUpLoadV2(String objectName, String path, String bucket, OnAsyncUpLoadListener onAsyncUpLoadListener, AmazonS3 oosClient) {

        try {
            if (null == objectName) {
                return;
            }
            if (TextUtils.isEmpty(objectName)) {
                return;
            }
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);

            // 上传
            final PutObjectRequest request = new PutObjectRequest(
                    bucket, objectName, file);
            request.setMetadata(new ObjectMetadata());
            // 设置上传进度
            request.setGeneralProgressListener(new ProgressListener() {
                // 重写上传进度回调函数
                @Override
                public void progressChanged(ProgressEvent progressEvent) {
                    // Same mapping of terminal progress events to listener calls as in
                    // asyncUpLoad.
                    if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                        // 上传完成
                        onAsyncUpLoadListener.onSuccess(request, oosClient);
                    } else if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                        // 上传失败
                        onAsyncUpLoadListener.onFailure(new Exception("上传失败"));

                    } else if (progressEvent.getEventCode() == ProgressEvent.CANCELED_EVENT_CODE) {
                        // 取消上传
                        onAsyncUpLoadListener.onFailure(new Exception("上传失败"));

                    }
                }
            });
            // Objects uploaded here also get the public-read ACL.
            oosClient.putObject(request.withCannedAcl(CannedAccessControlList.PublicRead));
        } catch (Exception e) {
            onAsyncUpLoadListener.onFailure(e);
        }

    }
}
