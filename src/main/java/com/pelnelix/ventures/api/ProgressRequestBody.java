/*
 * Upload body that reports progress while sending a file. The content type and length come from
 * the wrapped body, but the bytes written are read directly from the file in 2048-byte chunks, so
 * the wrapped body should describe that same file for the declared length to match.
 */
package com.pelnelix.ventures.api;

import android.util.Log;

import com.pelnelix.ventures.model.TMUploadUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * 带有进度的RequestBody
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final TMUploadUtil.OnAsyncUpLoadV2Listener progressListener;
    private final File file;

    public ProgressRequestBody(RequestBody requestBody, TMUploadUtil.OnAsyncUpLoadV2Listener progressListener, File file) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
        this.file = file;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The file is opened before the try block, so a missing file throws FileNotFoundException
        // out of writeTo instead of being logged.
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        long length = raf.length();
        // 读取最大值 2Kb
        byte[] bytes = new byte[2048];
        int len;
        long mLeng = 0;
        try {
            while ((len = raf.read(bytes)) != -1) {
                sink.write(bytes, 0, len);
                mLeng = mLeng + len;
                if (progressListener != null) {
                    // Progress is cumulative bytes over the file size. A 5000-byte file reports
                    // 2048, 4096, then 5000, with the done flag true only on the last call. An
                    // empty file triggers no callback.
                    progressListener.onProgress(mLeng, length, mLeng == length);
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "上传中断");
        } finally {
            length = raf.getFilePointer();
            raf.close();
            Log.e("TAG", "流关闭");
        }

    }
}
