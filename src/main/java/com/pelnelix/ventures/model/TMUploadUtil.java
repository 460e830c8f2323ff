/*
 * Uploads a local file to object storage by one of two routes and reports back through listener
 * interfaces. uploadFile reads STS credentials, endpoint and bucket out of a Gson map, builds an
 * OSSClient and hands off to asyncUpLoad, whose SDK callbacks forward progress, success (with a
 * bucket-qualified base URL) and failure to an OnAsyncUpLoadListener. uploadFileV2 and
 * uploadFileV3 instead post a signed multipart form with OkHttp on the calling thread and report
 * the object's public URL or the exception to an OnAsyncUpLoadV2Listener. getRandom stands apart
 * and returns a small JSON object carrying a random client name.
 */
package com.pelnelix.ventures.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.pelnelix.ventures.api.ProgressRequestBody;
import com.pelnelix.ventures.bean.TMUploadConfigV2;
import com.pelnelix.ventures.bean.TMUploadConfigV3;
import com.pelnelix.ventures.log.TMLog;

import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TMUploadUtil {

    /**
     * Picks six characters from the 62-character alphabet below and wraps them as
     * {"client_name":"..."}, using a fresh unseeded Random on each call, so two calls normally
     * return different names.
     */
    public static String getRandom() {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // nextInt(62) yields 0..61, exactly the index range of the 26 + 26 + 10 character
            // alphabet, so charAt never goes out of bounds.
            int number = random.nextInt(62);// 0~61
            sb.append(str.charAt(number));
        }
        String s = String.valueOf(sb);

        JsonObject obj = new JsonObject();
        obj.addProperty("client_name", s);

        return obj.toString();
    }

    /**
     * Expects configLinkedTreeMap to hold an "sts_info" sub-map with AccessKeyId, AccessKeySecret
     * and SecurityToken, plus "endpoint" and "bucket" entries; a missing key makes get return null
     * and the following toString throws, which is not caught here.
     */
    public void uploadFile(Context context, OSSClient oss, String objKey, String localFilePath,
                           LinkedTreeMap configLinkedTreeMap, OnAsyncUpLoadListener asyncUpLoadListener) {
        LinkedTreeMap configStsInfo = (LinkedTreeMap) configLinkedTreeMap.get("sts_info");
        OSSCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(
                        configStsInfo.get("AccessKeyId").toString(), // 从STS服务获取临时访问密钥（AccessKeyId）。
                        configStsInfo.get("AccessKeySecret").toString(), // 从STS服务获取临时访问密钥（AccessKeySecret）。
                        configStsInfo.get("SecurityToken").toString()); // 从STS服务获取安全令牌（SecurityToken）。
        // OSSLog.enableLog is static, so the SDK's own logging stays on after this call for every
        // client, not only this upload.
        OSSLog.enableLog();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。

        // The oss argument is reassigned here, so the upload and the later onSuccess callback
        // always use this freshly built client rather than the one the caller passed in.
        oss = new OSSClient(context, configLinkedTreeMap.get("endpoint").toString(), credentialProvider, conf);
        asyncUpLoad(objKey, localFilePath, configLinkedTreeMap, asyncUpLoadListener, oss);
    }

    /**
     * Starts a non-blocking PutObject: this method returns before the upload finishes, and results
     * arrive later through the SDK callbacks.
     */
    private void asyncUpLoad(String objKey, String localFilePath, LinkedTreeMap configLinkedTreeMap,
                             OnAsyncUpLoadListener onAsyncUpLoadListener, OSSClient oss) {
        // An empty key or path returns silently, so the listener gets neither success nor failure
        // and a caller waiting on it must check these inputs itself.
        if (TextUtils.isEmpty(objKey) || TextUtils.isEmpty(localFilePath)) {
            return;
        }

        // 构造上传请求
        // objKey等同于ObjectName, 表示上传文件到OSS时需要指定包含文件后缀在内的完整路径，例如abc/efg/123.jpg
        PutObjectRequest put = new PutObjectRequest(configLinkedTreeMap.get("bucket").toString(), objKey, localFilePath);

        // Each SDK progress tick is forwarded unchanged, with currentSize and totalSize autoboxed
        // to Long for the listener.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                onAsyncUpLoadListener.onProgress(request, currentSize, totalSize);
                TMLog.d("PutObject", "currentSize: $currentSize totalSize: $totalSize");
            }
        });

        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String headUrl = configLinkedTreeMap.get("endpoint").toString();
                        headUrl = headUrl.replace("oss-cn", configLinkedTreeMap.get("bucket").toString() + ".oss-cn") + "/";
                        // headUrl carries no object key; the key is still available from request.
                        onAsyncUpLoadListener.onSuccess(request, result, headUrl, oss);
                        TMLog.d("PutObject", "UploadSuccess");
                        TMLog.d("ETag", result.getETag());
                        TMLog.d("RequestId", result.getRequestId());
                    }

                    // The listener is notified when either clientExcepion or serviceException is
                    // non-null. A service error is also logged.
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null || serviceException != null) {
                            // 本地异常如网络异常等
                            onAsyncUpLoadListener.onFailure(request, clientExcepion, serviceException);
                        }
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        // Only service errors reach Logcat with their request and host
                        // identifiers, while client errors go to the stack trace above.
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                    }
                });
    }

    /**
     * Uploads with a signed form POST instead of the SDK: the form carries access id, policy and
     * signature from configV2 and uses getFullName as both the object key and the file part's
     * filename. call.execute blocks the calling thread until the response arrives, and any
     * exception, including a null configV2, ends in onFailure rather than propagating.
     */
    public void uploadFileV2(Context context, OSSClient oss, String objKey, String localFilePath,
                             TMUploadConfigV2 configV2, OnAsyncUpLoadV2Listener asyncUpLoadListener) {
        try {
            File file = new File(localFilePath);
            String host = configV2.getHost();
            String key = configV2.getFullName();
            String bucket = configV2.getBucket();
            String region = configV2.getEndpoint();
            String cdn = configV2.getCdn();

            String url;
            if (TextUtils.isEmpty(host)) {
                url = "https" + "://" + bucket + "." + region;
            } else {
                url = host;
            }

            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("OSSAccessKeyId", configV2.getAccessId())
                    .addFormDataPart("policy", configV2.getPolicy())
                    .addFormDataPart("signature", configV2.getSignature())
                    .addFormDataPart("key", key)
                    .addFormDataPart("file", key, RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    .build();

            new ProgressRequestBody(requestBody, asyncUpLoadListener, file);


            Request request =
                    new Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .build();

            // Connect and write may each take up to 600 s, and reading the response up to 200 s,
            // before execute throws into the catch below.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)//设置连接超时时间
                    .readTimeout(200, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .build();

            Call call = client.newCall(request);
            Response response = call.execute();
            int code = response.code();
            // Only codes above 300 count as failure: 200 or 204 pass, 300 itself also passes, and
            // 403 closes the response and throws an exception carrying the code and message, which
            // the catch hands to onFailure.
            if (code > 300) {
                response.close();
                throw new Exception("文件上传失败：code = " + code + ", message = " + response.message());
            }

            asyncUpLoadListener.onSuccess(!TextUtils.isEmpty(cdn) ? cdn + "/" + key : oss.presignPublicObjectURL(bucket, key));

            response.close();

        } catch (Exception e) {
            asyncUpLoadListener.onFailure(e);
        }
    }

    /**
     * Same signed-POST upload as uploadFileV2, but every value comes from the nested ConfigDTO; a
     * null getConfig() result throws inside the try and reaches onFailure.
     */
    public void uploadFileV3(OSSClient oss, String localFilePath,
                             TMUploadConfigV3 configV3, OnAsyncUpLoadV2Listener asyncUpLoadListener) {
        try {
            File file = new File(localFilePath);

            TMUploadConfigV3.ConfigDTO configDTO = configV3.getConfig();
            String host = configDTO.getHost();
            String key = configDTO.getFullName();
            String bucket = configDTO.getBucket();
            String region = configDTO.getEndpoint();
            String cdn = configDTO.getCdn();

            String url;
            if (TextUtils.isEmpty(host)) {
                url = "https" + "://" + bucket + "." + region;
            } else {
                url = host;
            }

            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("OSSAccessKeyId", configDTO.getAccessId())
                    .addFormDataPart("policy", configDTO.getPolicy())
                    .addFormDataPart("signature", configDTO.getSignature())
                    .addFormDataPart("key", key)
                    .addFormDataPart("file", key, RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    .build();

            new ProgressRequestBody(requestBody, asyncUpLoadListener, file);


            Request request =
                    new Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .build();

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)//设置连接超时时间
                    .readTimeout(200, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .build();

            Call call = client.newCall(request);
            Response response = call.execute();
            int code = response.code();
            // Same threshold as uploadFileV2: any status above 300 fails.
            if (code > 300) {
                response.close();
                throw new Exception("文件上传失败：code = " + code + ", message = " + response.message());
            }

            asyncUpLoadListener.onSuccess(!TextUtils.isEmpty(cdn) ? cdn + "/" + key : oss.presignPublicObjectURL(bucket, key));

            response.close();

        } catch (Exception e) {
            asyncUpLoadListener.onFailure(e);
        }
    }


    /**
     * Same asynchronous SDK PutObject flow as asyncUpLoad, reading bucket and endpoint from
     * TMUploadConfigV2 getters instead of a map; the base URL is built by the same "oss-cn"
     * insertion.
     */
    private void asyncUpLoadV2(String objKey, String localFilePath, TMUploadConfigV2 configLinkedTreeMap,
                               OnAsyncUpLoadListener onAsyncUpLoadListener, OSSClient oss) {
        if (TextUtils.isEmpty(objKey) || TextUtils.isEmpty(localFilePath)) {
            return;
        }

        // 构造上传请求
        // objKey等同于ObjectName, 表示上传文件到OSS时需要指定包含文件后缀在内的完整路径，例如abc/efg/123.jpg
        PutObjectRequest put = new PutObjectRequest(configLinkedTreeMap.getBucket(), objKey, localFilePath);

        put.setProgressCallback((request, currentSize, totalSize) -> {
            onAsyncUpLoadListener.onProgress(request, currentSize, totalSize);
            TMLog.d("PutObject", "currentSize: $currentSize totalSize: $totalSize");
        });

        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String headUrl = configLinkedTreeMap.getEndpoint();
                        headUrl = headUrl.replace("oss-cn", configLinkedTreeMap.getBucket() + ".oss-cn") + "/";
                        onAsyncUpLoadListener.onSuccess(request, result, headUrl, oss);
                        TMLog.d("PutObject", "UploadSuccess");
                        TMLog.d("ETag", result.getETag());
                        TMLog.d("RequestId", result.getRequestId());
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null || serviceException != null) {
                            // 本地异常如网络异常等
                            onAsyncUpLoadListener.onFailure(request, clientExcepion, serviceException);
                        }
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                    }
                });
    }

    /**
     * Callbacks for the SDK route: onSuccess gets the bucket-qualified base URL and the client
     * used, and onFailure gets whichever of the client and service exceptions were set.
     */
    public interface OnAsyncUpLoadListener {
        void onProgress(PutObjectRequest request, Long currentSize, Long totalSize);

        void onSuccess(PutObjectRequest request, PutObjectResult result, Object headUrl, OSSClient oss);

        void onFailure(PutObjectRequest request, Object csExp, ServiceException s3Exp);
    }

    /**
     * Callbacks for the signed-POST route: onSuccess receives the object's full public or CDN URL,
     * and onFailure receives any exception thrown while preparing or sending the request.
     */
    public interface OnAsyncUpLoadV2Listener {
        void onSuccess(String headUrl);

        void onFailure(Exception csExp);

        void onProgress(Long currentSzie, Long totalSize, boolean done);
    }
}
