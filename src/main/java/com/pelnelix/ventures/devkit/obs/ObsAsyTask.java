/*
 * Uploads one local file to the OBS bucket named in OssConfig, as a runnable meant for a worker
 * thread, and reports through OnUploadListener. It checks that the file exists, builds a
 * public-read put request under the given object key, forwards transfer percentages while the
 * upload runs, and ends with a completion or failure callback. Every callback runs on the thread
 * executing run, not on the caller's thread.
 */
package com.pelnelix.ventures.devkit.obs;

import android.text.TextUtils;
import android.util.Log;

import com.obs.services.ObsClient;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.pelnelix.ventures.devkit.oss.OnUploadListener;
import com.pelnelix.ventures.devkit.oss.OssConfig;

import java.io.File;

public class ObsAsyTask implements Runnable {
    private String fileName;
    private String filePath;
    private ObsClient obsClient;
    private OssConfig ossConfig;
    private OnUploadListener onUpLoadListener;

    public ObsAsyTask(String fileName, String filePath, ObsClient obsClient, OssConfig ossConfig, OnUploadListener onUpLoadListener) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.obsClient = obsClient;
        this.ossConfig = ossConfig;
        this.onUpLoadListener = onUpLoadListener;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        // A missing file fails at once, without contacting the server.
        if (!file.exists()) {
            onUpLoadListener.uploadFail("文件不存在");
            return;
        }
        PutObjectRequest putObjectRequest = new PutObjectRequest(ossConfig.obsBucket, fileName);
        putObjectRequest.setFile(file);
        // 通过进度条查看上传进度
        putObjectRequest.setProgressListener(status -> {
            // 获取上传平均速率
            Log.i("PutObject", "AverageSpeed:" + status.getAverageSpeed());
            // 获取上传进度百分比
            Log.i("PutObject", "TransferPercentage:" + status.getTransferPercentage());

            // Fires on the uploading thread each time the progress interval set below is crossed.
            onUpLoadListener.updateProgress(status.getTransferPercentage());

        });
        // 每传输10KB回调一次进度
        (putObjectRequest).setProgressInterval(10 * 1024L);

        (putObjectRequest).setAcl(AccessControlList.REST_CANNED_PUBLIC_READ);
        // A thrown putObject error, a null result or an empty URL reports failure.
        PutObjectResult result;
        try {
            result = obsClient.putObject(putObjectRequest);
        } catch (RuntimeException e) {
            onUpLoadListener.uploadFail("上传失败");
            return;
        }

        // Success needs both a result and a non-empty object URL; that URL is what uploadComplete
        // receives.
        if (result != null && !TextUtils.isEmpty(result.getObjectUrl())) {
            onUpLoadListener.uploadComplete(result.getObjectUrl());
        } else {
            onUpLoadListener.uploadFail("上传失败");
        }

    }
}
