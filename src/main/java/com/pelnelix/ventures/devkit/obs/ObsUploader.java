/*
 * Owns one ObsClient, built from the endpoint and key pair in OssConfig, and a pool that runs each
 * uploadFile call as its own ObsAsyTask. The pool keeps 4 core threads, grows to 9 and lets extra
 * threads idle out after 1 second. With a SynchronousQueue nothing waits, so a request arriving
 * while 9 uploads run is discarded with no listener callback.
 */
package com.pelnelix.ventures.devkit.obs;

import com.obs.services.ObsClient;
import com.pelnelix.ventures.devkit.oss.OnUploadListener;
import com.pelnelix.ventures.devkit.oss.OssConfig;

import java.io.IOException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ObsUploader {
    private OssConfig ossConfig;
    private ObsClient obsClient;

    private ThreadPoolExecutor poolExecutor;

    public ObsUploader(OssConfig ossConfig) {
        this.ossConfig = ossConfig;
        String endpoint = ossConfig.obsServer;
        String accessKeyId = ossConfig.obsAccessKeyId;
        String accessKeySecret = ossConfig.obsSecretAccessKey;
        obsClient = new ObsClient(accessKeyId, accessKeySecret, endpoint);
        poolExecutor = new ThreadPoolExecutor(4, 9, 1, TimeUnit.SECONDS, new SynchronousQueue<>(), new ObsThreadFactory("obs"), new ThreadPoolExecutor.DiscardPolicy());

    }

    public void uploadFile(String fileName, String fileLocalPath, OnUploadListener onUpLoadListener) {
        ObsAsyTask task = new ObsAsyTask(fileName, fileLocalPath, obsClient, ossConfig, onUpLoadListener);
        if (poolExecutor != null) {
            poolExecutor.execute(task);
        }
    }

    /**
     * Closes the client first, then shuts down the pool; later uploadFile calls are then dropped
     * silently by the discard policy.
     */
    public void closeService() {
        if (obsClient != null) {
            try {
                obsClient.close();
                poolExecutor.shutdown();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
