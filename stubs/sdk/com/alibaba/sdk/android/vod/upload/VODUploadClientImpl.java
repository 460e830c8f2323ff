/*
 * Stand-in for the Aliyun VOD upload client (not served): there is no VOD service here, so start()
 * reports each queued file as started, fully sent and succeeded (with no video id of its own), or
 * failed when the file is missing. The upload auth and address are not used.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath));
    }

    @Override
    public void start() {
        for (UploadFileInfo info : files) {
            callback.onUploadStarted(info);
            File file = new File(info.getFilePath());
            if (!file.isFile()) {
                callback.onUploadFailed(info, "FileNotExist", "file not found: " + info.getFilePath());
                continue;
            }
            callback.onUploadProgress(info, file.length(), file.length());
            callback.onUploadSucceed(info, new VodUploadResult());
        }
        files.clear();
    }
}
