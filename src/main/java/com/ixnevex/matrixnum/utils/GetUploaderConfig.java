/*
 * Supplies an UploadUtils for a Context and rebuilds it once TmDevkit's app config is available.
 * The constructor creates a first instance. setUploadUtils either waits for the getAppConfig
 * callback or, if the config has already loaded, calls uploader at once. uploader copies the
 * storage endpoints, buckets and keys from TmDevkit into an OssConfig and replaces uploadUtils.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;

import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.oss.OssConfig;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

public class GetUploaderConfig {

    private Context context;
    private UploadUtils uploadUtils;

    public GetUploaderConfig(Context context) {
        this.context = context;
        uploadUtils = new UploadUtils(context);
    }

    /**
     * Returns the current instance, which is the constructor's one until uploader runs. A caller
     * that fetches it before the config callback fires keeps the earlier object.
     */
    public UploadUtils getUploader() {
        return uploadUtils;
    }

    public void setUploadUtils() {
        if (!TmDevkit.getInstance().isGetConfigSucceed()) {
            TmDevkit.getInstance().getAppConfig(appConfig -> {
                uploader();
            });
        } else {
            uploader();
        }

    }


    public void uploader() {
        OssConfig config = new OssConfig();
        config.endPoint = TmDevkit.getInstance().getOssEndpoint();
        config.bucket = TmDevkit.getInstance().getOssBucketName();
        config.stsUrl = TmDevkit.getInstance().getOssStsServerUrl();
        config.ecloudAccessKeyId = TmDevkit.getInstance().getOosAccesskey();
        config.ecloudBucket = TmDevkit.getInstance().getOosBucket();
        config.ecloudEndpoint = TmDevkit.getInstance().getOosEndPoint();
        config.ecloudSecretAccessKey = TmDevkit.getInstance().getOosSecretAccesskey();
        config.obsAccessKeyId = TmDevkit.getInstance().getObsAccesskey();
        config.obsBucket = TmDevkit.getInstance().getObsBucket();
        config.obsSecretAccessKey = TmDevkit.getInstance().getObsSecretAccesskey();
        config.obsServer = TmDevkit.getInstance().getObsEndPoint();
        uploadUtils = new UploadUtils(context);
    }
}
