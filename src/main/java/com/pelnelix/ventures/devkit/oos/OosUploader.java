/*
 * Creates an AmazonS3 client aimed at the ecloud endpoint in OssConfig and a worker pool, then
 * runs each uploadFile call as an OosAsyTask on that pool. The pool has the same shape as
 * ObsUploader's: 4 core threads, up to 9, a 1-second idle timeout and no queue. It discards a task
 * silently when all 9 threads are busy or once onCancel has shut it down.
 */
package com.pelnelix.ventures.devkit.oos;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.PropertiesCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.pelnelix.ventures.devkit.oss.OssConfig;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OosUploader {
    private OssConfig ossConfig;
    private AmazonS3 mService;

    public OosUploader(OssConfig ossConfig) {
        this.ossConfig = ossConfig;
        String endpoint = ossConfig.ecloudEndpoint;
        String bucket = ossConfig.ecloudBucket;
        String accessKeyId = ossConfig.ecloudAccessKeyId;
        String encodingSecretKey = ossConfig.ecloudSecretAccessKey;

        //初始化线程池
        poolExecutor = new ThreadPoolExecutor(4, 9, 1, TimeUnit.SECONDS, new SynchronousQueue<>(), new OosThreadFactory("oos"), new ThreadPoolExecutor.DiscardPolicy());
        mService = initOss(accessKeyId, encodingSecretKey, endpoint, bucket);

    }

    /**
     * Sets 30-second connect and socket timeouts, turns off payload signing and V4 signing, and
     * points the client at the given URL. Any exception is printed and yields null, which is
     * stored as mService and handed to every later task.
     */
    private AmazonS3 initOss(String ACCESS_KEY_ID, String SECRET_KEY_ID, String URL, String BUCKET) {
        try {
            // 初始化网络超时时间
            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setConnectionTimeout(30000);//连接超时
            configuration.setSocketTimeout(30000);//Socket超时
            S3ClientOptions options = new S3ClientOptions();

            // A system property applies to the whole process, not only to this client.
            System.setProperty("com.amazonaws.services.s3.enableV4", "false");
            options.setPayloadSigningEnabled(false);//关闭验证
            // 获取认证对象
            PropertiesCredentials credentials = new PropertiesCredentials(ACCESS_KEY_ID,
                    SECRET_KEY_ID);

            // 实例化服务对象
            AmazonS3 s3Client = new AmazonS3Client(credentials, configuration);
            s3Client.setEndpoint(URL);
            s3Client.setS3ClientOptions(options);
            return s3Client;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ThreadPoolExecutor poolExecutor;

    public void uploadFile(String fileName, String fileLocalPath, OnAsyncUpLoadListener onAsyncUpLoadListener) {
        OosAsyTask task = new OosAsyTask(fileName, fileLocalPath, mService, ossConfig, onAsyncUpLoadListener);
        if (poolExecutor != null) {
            poolExecutor.execute(task);
        }
    }

    /**
     * Shutdown lets running uploads finish; tasks submitted afterwards are discarded without a
     * callback.
     */
    public void onCancel() {
        if (poolExecutor != null) {
            poolExecutor.shutdown();
        }
    }

}
