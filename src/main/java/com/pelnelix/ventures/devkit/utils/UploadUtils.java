/*
 * Chooses one of three storage back ends from TmDevkit's cloud-company string and funnels each
 * result into a single UploadListener. The constructor builds only the uploader that matches that
 * string, and uploadFiles switches on the same stored type, so only that one uploader is ever
 * non-null. Without a config, settings for all three providers are copied from TmDevkit. Any type
 * other than the exact OBS or OOS strings, including null, uses the OSS Uploader.
 */
package com.pelnelix.ventures.devkit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.obs.ObsUploader;
import com.pelnelix.ventures.devkit.oos.OnAsyncUpLoadListener;
import com.pelnelix.ventures.devkit.oos.OosUploader;
import com.pelnelix.ventures.devkit.oss.OnUploadListener;
import com.pelnelix.ventures.devkit.oss.OssConfig;
import com.pelnelix.ventures.devkit.oss.Uploader;

public class UploadUtils {

    public static final String OSS_STYLE = "oss_style";
    public static final String OOS_STYLE = "ecloud_S3";
    public static final String OBS_STYLE = "huaweiyun_OBS";
    public static final String UCLOD_STYLE = "ucloud";

    private Uploader ossUploader;
    private OosUploader oosUploader;
    private ObsUploader obsUploader;
    private String type;
    private OssConfig ossConfig;

    public UploadUtils(Context context) {
        this(context, null);
    }

    public UploadUtils(Context context, OssConfig config) {
        if (null == config) {
            config = initDefaultConfig();
        }

        // The type is read once, so later changes to TmDevkit's cloud company do not affect this
        // instance.
        type = TmDevkit.getInstance().getCloudCompany();
        ossConfig = config;

        // TextUtils.equals is null-safe and case-sensitive; a null or differently cased type falls
        // through to the OSS branch.
        if (TextUtils.equals(type, OBS_STYLE)) {
            obsUploader = new ObsUploader(config);
        } else if (TextUtils.equals(type, OOS_STYLE)) {
            oosUploader = new OosUploader(config);
        } else {
            ossUploader = new Uploader(context, config);
        }
    }

    /**
     * Fills every provider's fields so the config works for whichever uploader the type selects.
     */
    private OssConfig initDefaultConfig() {
        OssConfig config = new OssConfig();
        config.bucket = TmDevkit.getInstance().getOssBucketName();
        config.endPoint = TmDevkit.getInstance().getOssEndpoint();
        // The "?domain=" query is not added here; Uploader appends it when it builds the OSS
        // client.
        config.stsUrl = TmDevkit.getInstance().getOssStsServerUrl() ;

        config.ecloudAccessKeyId = TmDevkit.getInstance().getOosAccesskey();
        config.ecloudBucket = TmDevkit.getInstance().getOosBucket();
        config.ecloudDomain = TmDevkit.getInstance().getOosDomain();
        config.ecloudEndpoint = TmDevkit.getInstance().getOosEndPoint();
        config.ecloudSecretAccessKey = TmDevkit.getInstance().getOosSecretAccesskey();

        config.obsAccessKeyId = TmDevkit.getInstance().getObsAccesskey();
        config.obsBucket = TmDevkit.getInstance().getObsBucket();
        config.obsSecretAccessKey = TmDevkit.getInstance().getObsSecretAccesskey();
        config.obsServer = TmDevkit.getInstance().getObsEndPoint();
        return config;
    }

    public void uploadFiles(String objKey, String uploadpath, UploadListener uploadListener) {
        if (TextUtils.equals(type, OOS_STYLE)) {
            oosUploader.uploadFile(objKey, uploadpath, new OnAsyncUpLoadListener() {
                // Progress is ignored on this back end, so updateProgress is never called for OOS
                // uploads.
                @Override
                public void onProgress(PutObjectRequest request, Long bytesWritten, Long totalSize) {


                }

                @Override
                public void onSuccess(PutObjectRequest request, AmazonS3 s3) {
                    // The S3 client builds the URL from the bucket and key. When ecloudDomain is
                    // set, domain D and key "a/b.png" give "D/a/b.png", with the key not
                    // URL-encoded.
                    String url = s3.getUrl(ossConfig.ecloudBucket, objKey).toString();

                    // These lines use android.util.Log directly, so they appear even when the
                    // LogUtils switch is off.
                    Log.i("XXX name1", url);
                    if (!TextUtils.isEmpty(ossConfig.ecloudDomain)) {
                        url = ossConfig.ecloudDomain + "/" + objKey;
                    }

                    uploadListener.uploadComplete(url);
                    Log.i("XXX name2", url);
                }

                @Override
                public void onFailure(Exception e) {

                    // The listener gets the exception's toString(), which is its class name
                    // followed by its message.
                    uploadListener.uploadFail(e.toString());
                }
            });
        } else if (TextUtils.equals(type, OBS_STYLE)) {
            // OBS events pass through unchanged.
            obsUploader.uploadFile(objKey, uploadpath, new OnUploadListener() {
                @Override
                public void updateProgress(int progress) {
                    uploadListener.updateProgress(progress);
                }

                @Override
                public void uploadComplete(String url) {
                    uploadListener.uploadComplete(url);
                }

                @Override
                public void uploadFail(String msg) {
                    uploadListener.uploadFail(msg);
                }
            });
        } else {
            // Any custom-domain URL rewrite for OSS happens inside Uploader's callback, not here.
            ossUploader.upload(objKey, uploadpath, new OnUploadListener() {
                @Override
                public void updateProgress(int progress) {
                    uploadListener.updateProgress(progress);
                }

                @Override
                public void uploadComplete(String url) {
                    uploadListener.uploadComplete(url);
                }

                @Override
                public void uploadFail(String msg) {
                    uploadListener.uploadFail(msg);
                }
            });
        }
    }
}
