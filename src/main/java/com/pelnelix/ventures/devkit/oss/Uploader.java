/*
 * Uploads one file at a time to Alibaba OSS and relays progress, completion and failure to a
 * listener. The constructor picks endpoint, bucket and STS URL from the given OssConfig or from
 * TmDevkit, builds an OSSClient with an STS credentials provider, and wraps it in an OssService
 * together with a callback. That callback reads the listener field when each event fires, so each
 * call to upload replaces the listener for any upload still running.
 */
package com.pelnelix.ventures.devkit.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.utils.HttpUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;

public class Uploader {

    private OssService       mService;
    private OnUploadListener mOnUploadListener;

    public Uploader(Context context, OssConfig ossConfig) {

        // Events that arrive while no listener has been set are dropped.
        Callback callback = new Callback() {
            @Override
            public void updateProgress(int progress) {
                if (null != mOnUploadListener) {
                    mOnUploadListener.updateProgress(progress);
                }
            }

            @Override
            public void uploadComplete(String url, String flieKey) {
                if (null != mOnUploadListener) {

                    // Uses the custom domain only when TmDevkit is initialised and the domain is
                    // non-empty. Domain D and key k give D + "/" + k URL-encoded as UTF-8.
                    // Otherwise the SDK's url passes through unchanged.
                    if (TmDevkit.isInit() && !TextUtils.isEmpty(TmDevkit.getInstance().getOssCustomDomain())) {
                        url = TmDevkit.getInstance().getOssCustomDomain() + "/" + HttpUtil.urlEncode(flieKey, "utf-8");
                        mOnUploadListener.uploadComplete(url);
                    } else {
                        mOnUploadListener.uploadComplete(url);
                    }
                }
            }

            @Override
            public void uploadFail(String errorMsg) {
                if (null != mOnUploadListener) {
                    mOnUploadListener.uploadFail(errorMsg);
                }
            }
        };

        String endpoint, bucket, stsServerUrl;

        // The config is used only when endPoint, bucket and stsUrl are all non-empty; otherwise
        // all three come from TmDevkit, so values from the two sources are never mixed.
        if (ossConfig != null && !TextUtils.isEmpty(ossConfig.endPoint) && !TextUtils.isEmpty(ossConfig.bucket) && !TextUtils.isEmpty(ossConfig.stsUrl)) {
            endpoint = !ossConfig.endPoint.contains("http") ? "http://" + ossConfig.endPoint : ossConfig.endPoint;
            bucket = ossConfig.bucket;
            // The caller's stsUrl gets the "?domain=" query and BASE_URL appended here, so the
            // stored value must not already carry them.
            stsServerUrl = ossConfig.stsUrl + "?domain=" + TMServerConfig.BASE_URL;
        } else {


            endpoint = TmDevkit.getInstance().getOssEndpoint();
            bucket = TmDevkit.getInstance().getOssBucketName();
            stsServerUrl = TmDevkit.getInstance().getOssStsServerUrl() + "?domain=" + TMServerConfig.BASE_URL;
        }

        mService = initOss(context, endpoint, bucket, stsServerUrl, callback);
    }

    /**
     * 初始化OSS
     */
    private OssService initOss(Context appCxt, String endPoint, String bucket, String stsServerUrl, Callback callback) {

        // The provider fetches temporary credentials from stsServerUrl, so no access keys are held
        // in this class.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServerUrl);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次

        // Passing the application context rather than appCxt itself keeps the long-lived client
        // from holding a shorter-lived context.
        OSSClient oss = new OSSClient(appCxt.getApplicationContext(), endPoint, credentialProvider, conf);
        // This turns on SDK logging globally each time an Uploader is built.
        OSSLog.enableLog();

        return new OssService(oss, bucket, callback);
    }

    public void upload(String uploadFilePath, String uploadObject, OnUploadListener onUploadListener) {
        // The listener is stored before the upload starts so the callback can reach it.
        mOnUploadListener = onUploadListener;
        mService.asyncPutImage(uploadFilePath, uploadObject);
    }
}
