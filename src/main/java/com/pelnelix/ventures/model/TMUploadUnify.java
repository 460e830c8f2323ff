/*
 * Uploads a local file to storage chosen by a server-sent upload configuration, or uploads a video
 * through the Alibaba Cloud VOD client, and reports the outcome through OnListener. upload()
 * starts with the V3 config request. A failed or non-200 V3 reply falls through to the V2 request,
 * and a failed V2 reply falls through to the original config request, which reports failure
 * itself. Each config reply picks one of three branches by its upload type: Alibaba OSS, an
 * "osstyy" store reached through an AmazonS3 client, or a server-side "local" upload. The video
 * path first fetches an upload token, then hands it to a VOD client that uploads the file and
 * reports a video id.
 */
package com.pelnelix.ventures.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.util.DateUtils;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMVideoTokenCallback;
import com.pelnelix.ventures.bean.TMUploadConfigV2;
import com.pelnelix.ventures.bean.TMUploadConfigV3;
import com.pelnelix.ventures.bean.TMVideoToken;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.inf.TMIVideoModel;
import com.pelnelix.ventures.inf.impl.TMIVideoModelImpl;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.GsonUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps its state in instance fields set on every entry call, so a second upload on the same
 * instance replaces the mContext and tmModelManager that callbacks of an earlier, still pending
 * upload will read.
 */
public class TMUploadUnify {

    private static final String TAG = "TMUploadUnify";

    /**
     * Set by upload and uploadByVod before any request. Upload threads and callbacks read it
     * later, and doUploadByVod takes its application context for the VOD client.
     */
    private Context mContext;
    /**
     * OSS client handed as it stands to the TMUploadUtil helpers in every "oss" branch.
     */
    private OSSClient oss;

    /**
     * Sends the config requests and the "local" file upload; it is fetched from getInstance with
     * the current context on each entry call.
     */
    private TMModelManager tmModelManager;

    /**
     * Entry point for file uploads: it records the context, then starts the V3 config request, and
     * the result arrives later through onListener. onListener must not be null here, because the
     * config path calls it without a check.
     */
    public void upload(Context context, String filePath, String fileName, OnListener onListener) {

        this.mContext = context;
        tmModelManager = TMModelManager.getInstance(mContext);
        //获取上传配置
        getUploadConfigV3(filePath, fileName, onListener);

    }

    // 视频上传
    public void uploadByVod(Context context, String videoTitle, String filePath, String templateGroupId, OnListener onListener) {

        // Same field setup as upload, so the token callback and doUploadByVod can read mContext.
        this.mContext = context;
        tmModelManager = TMModelManager.getInstance(mContext);
        // Only the token request runs here; the upload itself begins in doUploadByVod once a token
        // with code 200 comes back.
        getUploadVideoToken(videoTitle, filePath, templateGroupId, onListener);

    }

    /**
     * Last config request, reached only when V2 fails, so it has no further fallback: request
     * errors, cancels and non-200 replies here end in onFailure. The reply's data is read as an
     * untyped map whose keys decide the storage branch and give the bucket and CDN names.
     */
    private void getUploadConfig(String filePath, String fileName, OnListener onListener) {
        // 获取上传配置
        tmModelManager.getUploadConfig(TMUploadUtil.getRandom(), new RxResultCallback<TMResponse>() {

            @Override
            public void onNext(Object tag, int code, String msg, TMResponse resp) {
                // A non-200 reply fails at once with the server's message, unlike V3 and V2, which
                // move on to the next request.
                if (resp.getCode() != 200) {
                    onListener.onFailure(new Exception(resp.getMsg()));
                    return;
                }
                TMLog.i(TAG, "onNext: " + GsonUtil.gson.toJson(resp));
                // Gson turns an untyped data field into a LinkedTreeMap, so this cast holds only
                // when data is a JSON object.
                LinkedTreeMap uploadInfo = (LinkedTreeMap) resp.getData();

                String uploadType = "";
                // A reply without "upload_type" goes to the failure at the end of this if. Any
                // upload_type other than "oss" or "osstyy" selects the local upload.
                if (uploadInfo.containsKey("upload_type")) {
                    uploadType = uploadInfo.get("upload_type").toString();
                    if (uploadType.equals("oss")) {//阿里云上传
                        // The OSS transfer runs on a new thread, so this callback returns without
                        // waiting for it.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Here fileName is the object key itself, with no date folder,
                                // unlike the "osstyy" branches of V2 and V3.
                                new TMUploadUtil().uploadFile(mContext, oss, fileName, filePath, uploadInfo, new TMUploadUtil.OnAsyncUpLoadListener() {
                                    @Override
                                    public void onProgress(com.alibaba.sdk.android.oss.model.PutObjectRequest request, Long currentSize, Long totalSize) {
                                        TMLog.i(TAG, currentSize.toString() + "totalSize:" + totalSize.toString());

                                        onListener.onProgress(currentSize, totalSize);
                                    }

                                    @Override
                                    public void onSuccess(com.alibaba.sdk.android.oss.model.PutObjectRequest request, PutObjectResult result, Object other, OSSClient ossClient) {

                                        TMLog.i(TAG, GsonUtil.gson.toJson(result) + "directory:" + other.toString());
                                        //获取文件的url
                                        String url = ossClient.presignPublicObjectURL(uploadInfo.get("bucket").toString(), fileName);
                                        TMLog.i(TAG, url);
                                        // The presigned public URL for "bucket" and fileName is
                                        // kept unless "cdn" is present and non-empty. For example,
                                        // cdn "cdnhost" and fileName "a.jpg" give "cdnhost/a.jpg".
                                        if (uploadInfo.get("cdn") != null && !TextUtils.isEmpty(uploadInfo.get("cdn").toString()))
                                            url = uploadInfo.get("cdn").toString() + "/" + fileName;

                                        TMLog.i(TAG, url);

                                        onListener.onSuccess(url);

                                    }

                                    @Override
                                    public void onFailure(com.alibaba.sdk.android.oss.model.PutObjectRequest request, Object other, ServiceException e) {
                                        onListener.onFailure(e);
                                        TMLog.i(TAG, "阿里云上传失败" + e.getMessage());

                                    }
                                });
                            }
                        });
                        thread.start();
                    } else if (uploadInfo.get("upload_type").toString().equals("osstyy")) {//天翼云上传

                        // Same threading as the OSS branch, using the AmazonS3-based helper.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                new TMUploadUtilCtyun().uploadFile(mContext, fileName, filePath, uploadInfo, new TMUploadUtilCtyun.OnAsyncUpLoadListener() {
                                    @Override
                                    public void onProgress(com.amazonaws.services.s3.model.PutObjectRequest request, Long currentSize, Long totalSize) {
                                        TMLog.i(TAG, currentSize.toString() + "totalSize:" + totalSize.toString());

                                        onListener.onProgress(currentSize, totalSize);
                                    }

                                    @Override
                                    public void onSuccess(com.amazonaws.services.s3.model.PutObjectRequest request, AmazonS3 s3) {

                                        // 获取上传后的文件路径
                                        String url = s3.getUrl(uploadInfo.get("ecloud_Bucket").toString(), fileName).toString();
                                        TMLog.i(TAG, url);
                                        // The URL starts as s3.getUrl for "ecloud_Bucket" and
                                        // fileName; a non-empty "ecloud_Cdn" replaces it. For
                                        // example, ecloud_Cdn "cdnhost" and fileName "a.jpg" give
                                        // "cdnhost/a.jpg".
                                        if (uploadInfo.get("ecloud_Cdn") != null && !TextUtils.isEmpty(uploadInfo.get("ecloud_Cdn").toString()))
                                            url = uploadInfo.get("ecloud_Cdn").toString() + "/" + fileName;

                                        onListener.onSuccess(url);

                                        TMLog.i(TAG, url);
                                    }

                                    @Override
                                    public void onFailure(Exception e) {
                                        TMLog.i(TAG, "天翼云上传失败" + e.getMessage());

                                        onListener.onFailure(e);
                                    }
                                });
                            }
                        });
                        thread.start();
                    } else {
                        //本地上传
                        tmModelManager.fileUpload("local", new File(filePath), fileName, new RxResultCallback<TMResponse>() {
                            @Override
                            public void onError(Object tag, Throwable e) {
                                TMLog.i(TAG, "xxx:onError ");
                                onListener.onFailure(new Exception("本地上传失败"));
                            }

                            @Override
                            public void onCancel(Object tag, Throwable e) {
                                TMLog.i(TAG, "xxx:onCancel ");
                                onListener.onFailure(new Exception("本地上传失败"));
                            }

                            @Override
                            public void onNext(Object tag, int i, String s, TMResponse resp) {
                                TMLog.i(TAG, "xxx:fileUpload " + GsonUtil.gson.toJson(resp));
                                // Transport errors, cancels and non-200 codes all give the same
                                // fixed message. Success is reported only when data holds a
                                // non-empty "url".
                                if (resp.getCode() != 200) {
                                    onListener.onFailure(new Exception("本地上传失败"));
                                } else {
                                    // data is serialized back to JSON and reparsed, so a map or
                                    // bean from resp.getData() can be read as a JsonObject.
                                    JsonObject respJson = GsonUtil.gson.fromJson(GsonUtil.gson.toJson(resp.getData()), JsonObject.class);
                                    if (respJson != null && respJson.has("url") && !TextUtils.isEmpty(respJson.get("url").getAsString())) {
                                        String url = respJson.get("url").getAsString();
                                        onListener.onSuccess(url);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Reached when the config data has no "upload_type" key.
                    onListener.onFailure(new Exception("获取上传配置失败"));
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                e.printStackTrace();
                // Errors here end the whole chain with a fixed message; the original exception is
                // only printed.
                onListener.onFailure(new Exception("获取上传配置失败"));
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                onListener.onFailure(new Exception("获取上传配置失败"));
            }
        });
    }

    /**
     * Second config request, reached only from V3's onError. It sends {"file_name": fileName} and
     * maps the reply's data onto TMUploadConfigV2. Its own errors and non-200 replies fall back to
     * getUploadConfig, while a cancel or an empty upload type ends in onFailure.
     */
    private void getUploadConfigV2(String filePath, String fileName, OnListener onListener) {

        JsonObject request = new JsonObject();
        request.addProperty("file_name", fileName);

        // 获取上传配置
        tmModelManager.getUploadConfigV2(request.toString(), new RxStringCallback() {

            @Override
            public void onNext(Object tag, String s) {
                // code, msg and data are read without presence checks, so the reply must carry all
                // three.
                JsonObject rootJson = GsonUtil.gson.fromJson(s, JsonObject.class);
                int code = rootJson.get("code").getAsInt();
                String msg = rootJson.get("msg").getAsString();
                if (code != 200) {
                    // Calling this callback's own onError sends a non-200 reply into the same
                    // fallback as a failed request, which is on to getUploadConfig.
                    onError(tag, new Exception(msg));
                    return;
                }
                JsonObject data = rootJson.get("data").getAsJsonObject();

                TMLog.i(TAG, "onNext: " + rootJson);
                TMUploadConfigV2 result = GsonUtil.gson.fromJson(data, TMUploadConfigV2.class);
                String uploadType = result.getUploadType();
                // An empty upload type ends here with no fallback, since the request itself
                // succeeded.
                if (TextUtils.isEmpty(uploadType)) {
                    onListener.onFailure(new Exception("获取上传配置失败"));
                    return;
                }
                if (uploadType.equals("oss")) {//阿里云上传
                    // uploadFileV2 takes fileName and the typed config and returns a finished URL,
                    // so no URL is built here. The isLocal flag from progress is not passed on.
                    Thread thread = new Thread(() -> new TMUploadUtil().uploadFileV2(mContext, oss, fileName, filePath, result, new TMUploadUtil.OnAsyncUpLoadV2Listener() {
                        @Override
                        public void onProgress(Long currentSize, Long totalSize, boolean isLocal) {
                            TMLog.i(TAG, currentSize.toString() + "totalSize:" + totalSize.toString());
                            onListener.onProgress(currentSize, totalSize);
                        }

                        @Override
                        public void onSuccess(String url) {
                            TMLog.i(TAG, "uploadUrl：" + url);
                            onListener.onSuccess(url);

                        }

                        @Override
                        public void onFailure(Exception e) {
                            onListener.onFailure(e);
                            TMLog.i(TAG, "阿里云上传失败" + e.getMessage());

                        }
                    }));
                    // start() returns at once; progress, success and failure arrive later from
                    // TMUploadUtil.
                    thread.start();
                } else if (uploadType.equals("osstyy")) {//天翼云上传

                    // The key layout is "quavovik/yyyy/MM/dd/<fileName>". It is computed once so the
                    // upload and the URL built in onSuccess refer to the same object.
                    String objectName = "quavovik/" + DateUtils.format("yyyy/MM/dd", new Date()) + "/" + fileName;

                    // The lambda captures objectName and result, which are effectively final, so
                    // the thread and onSuccess see the same key and config.
                    Thread thread = new Thread(() -> new TMUploadUtilCtyun().uploadFileV2(mContext, objectName, filePath, result, new TMUploadUtilCtyun.OnAsyncUpLoadListener() {
                        @Override
                        public void onProgress(com.amazonaws.services.s3.model.PutObjectRequest request, Long currentSize, Long totalSize) {
                            TMLog.i(TAG, currentSize.toString() + "totalSize:" + totalSize.toString());

                            onListener.onProgress(currentSize, totalSize);
                        }

                        @Override
                        public void onSuccess(com.amazonaws.services.s3.model.PutObjectRequest request, AmazonS3 s3) {

                            String bucket = result.getECloudBucket();
                            String cdn = result.getECloudCdn();
                            // 获取上传后的文件路径
                            String url = s3.getUrl(bucket, objectName).toString();
                            TMLog.i(TAG, url);
                            // With ECloudCdn "cdnhost" and fileName "a.jpg", the URL becomes
                            // "cdnhost/quavovik/<yyyy>/<MM>/<dd>/a.jpg". With an empty CDN it
                            // stays the s3.getUrl result for the same bucket and key.
                            if (!TextUtils.isEmpty(cdn))
                                url = cdn + "/" + objectName;

                            onListener.onSuccess(url);

                            TMLog.i(TAG, url);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            TMLog.i(TAG, "天翼云上传失败" + e.getMessage());

                            onListener.onFailure(e);
                        }
                    }));
                    thread.start();
                } else {
                    //本地上传
                    tmModelManager.fileUpload("local", new File(filePath), fileName, new RxResultCallback<TMResponse>() {
                        @Override
                        public void onError(Object tag, Throwable e) {
                            TMLog.i(TAG, "xxx:onError ");
                            onListener.onFailure(new Exception("本地上传失败"));
                        }

                        @Override
                        public void onCancel(Object tag, Throwable e) {
                            TMLog.i(TAG, "xxx:onCancel ");
                            onListener.onFailure(new Exception("本地上传失败"));
                        }

                        @Override
                        public void onNext(Object tag, int i, String s, TMResponse resp) {
                            TMLog.i(TAG, "xxx:fileUpload " + GsonUtil.gson.toJson(resp));
                            // Same rule as the other local branches: a fixed message on any
                            // failure, and success only with a non-empty "url" in data.
                            if (resp.getCode() != 200) {
                                onListener.onFailure(new Exception("本地上传失败"));
                            } else {
                                JsonObject respJson = GsonUtil.gson.fromJson(GsonUtil.gson.toJson(resp.getData()), JsonObject.class);
                                if (respJson != null && respJson.has("url") && !TextUtils.isEmpty(respJson.get("url").getAsString())) {
                                    String url = respJson.get("url").getAsString();
                                    onListener.onSuccess(url);
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(Object tag, Throwable e) {
                e.printStackTrace();
                // Fall back to the original config request. This covers both transport errors and
                // the non-200 case sent here from onNext.
                getUploadConfig(filePath, fileName, onListener);
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                // A cancel does not fall back; it ends the chain.
                onListener.onFailure(new Exception("获取上传配置失败"));
            }
        });
    }

    /**
     * First config request, used by upload(). It sends {"file_name": fileName} and maps data onto
     * TMUploadConfigV3, whose nested config carries the bucket and CDN. Errors and non-200 replies
     * fall back to getUploadConfigV2, while cancels and an empty upload type end in onFailure.
     */
    private void getUploadConfigV3(String filePath, String fileName, OnListener onListener) {

        JsonObject request = new JsonObject();
        request.addProperty("file_name", fileName);

        // 获取上传配置
        tmModelManager.getUploadConfigV3(request.toString(), new RxStringCallback() {

            @Override
            public void onNext(Object tag, String s) {
                JsonObject rootJson = GsonUtil.gson.fromJson(s, JsonObject.class);
                int code = rootJson.get("code").getAsInt();
                String msg = rootJson.get("msg").getAsString();
                if (code != 200) {
                    // Going through onError makes a non-200 V3 reply try V2 next; msg is only
                    // printed there and never reaches the listener.
                    onError(tag, new Exception(msg));
                    return;
                }
                JsonObject data = rootJson.get("data").getAsJsonObject();

                TMLog.i(TAG, "onNext: " + rootJson);
                TMUploadConfigV3 result = GsonUtil.gson.fromJson(data, TMUploadConfigV3.class);
                String uploadType = result.getUploadType();
                // As in V2, an empty type after a successful request fails without trying another
                // config request.
                if (TextUtils.isEmpty(uploadType)) {
                    onListener.onFailure(new Exception("获取上传配置失败"));
                    return;
                }
                if (uploadType.equals("oss")) {//阿里云上传
                    // Unlike V1 and V2, uploadFileV3 takes neither the context nor fileName, only
                    // the file path and the typed config, and it returns a finished URL.
                    Thread thread = new Thread(() -> new TMUploadUtil().uploadFileV3(oss, filePath, result, new TMUploadUtil.OnAsyncUpLoadV2Listener() {
                        @Override
                        public void onProgress(Long currentSize, Long totalSize, boolean isLocal) {
                            TMLog.i(TAG, currentSize.toString() + "totalSize:" + totalSize.toString());
                            onListener.onProgress(currentSize, totalSize);
                        }

                        @Override
                        public void onSuccess(String url) {
                            TMLog.i(TAG, "uploadUrl：" + url);
                            onListener.onSuccess(url);

                        }

                        @Override
                        public void onFailure(Exception e) {
                            onListener.onFailure(e);
                            TMLog.i(TAG, "阿里云上传失败" + e.getMessage());

                        }
                    }));
                    // The thread only starts the transfer; all results come back through the
                    // listener passed to TMUploadUtil.
                    thread.start();
                } else if (uploadType.equals("osstyy")) {//天翼云上传

                    // The object key is "quavovik/" plus today's date as yyyy/MM/dd plus fileName,
                    // giving "quavovik/<year>/<month>/<day>/<fileName>". The same key must be used
                    // for the upload and for building the URL in onSuccess, so it is computed once
                    // here and captured by the lambda.
                    String objectName = "quavovik/" + DateUtils.format("yyyy/MM/dd", new Date()) + "/" + fileName;

                    // The helper still gets mContext, read from the field when the thread runs,
                    // not when the reply arrived.
                    Thread thread = new Thread(() -> new TMUploadUtilCtyun().uploadFileV3(mContext, objectName, filePath, result, new TMUploadUtilCtyun.OnAsyncUpLoadListener() {
                        @Override
                        public void onProgress(com.amazonaws.services.s3.model.PutObjectRequest request, Long currentSize, Long totalSize) {
                            TMLog.i(TAG, currentSize.toString() + "totalSize:" + totalSize.toString());

                            onListener.onProgress(currentSize, totalSize);
                        }

                        @Override
                        public void onSuccess(com.amazonaws.services.s3.model.PutObjectRequest request, AmazonS3 s3) {

                            // Bucket and CDN sit in the nested config object here, not at the top
                            // level as in V2. config is read without a null check, so an "osstyy"
                            // reply must include it.
                            TMUploadConfigV3.ConfigDTO config = result.getConfig();
                            String bucket = config.getBucket();
                            String cdn = config.getCdn();
                            // 获取上传后的文件路径
                            String url = s3.getUrl(bucket, objectName).toString();
                            // With cdn "cdnhost" and fileName "a.jpg", the URL becomes
                            // "cdnhost/quavovik/<yyyy>/<MM>/<dd>/a.jpg".
                            if (!TextUtils.isEmpty(cdn))
                                url = cdn + "/" + objectName;

                            onListener.onSuccess(url);
                            TMLog.i(TAG, url);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            TMLog.i(TAG, "天翼云上传失败" + e.getMessage());

                            onListener.onFailure(e);
                        }
                    }));
                    thread.start();
                } else {
                    //本地上传
                    tmModelManager.fileUpload("local", new File(filePath), fileName, new RxResultCallback<TMResponse>() {
                        @Override
                        public void onError(Object tag, Throwable e) {
                            TMLog.i(TAG, "xxx:onError ");
                            onListener.onFailure(new Exception("本地上传失败"));
                        }

                        @Override
                        public void onCancel(Object tag, Throwable e) {
                            TMLog.i(TAG, "xxx:onCancel ");
                            onListener.onFailure(new Exception("本地上传失败"));
                        }

                        @Override
                        public void onNext(Object tag, int i, String s, TMResponse resp) {
                            TMLog.i(TAG, "xxx:fileUpload " + GsonUtil.gson.toJson(resp));
                            // Any failure reports the fixed message rather than the server's. A
                            // 200 reply must carry a non-empty "url" in data to reach onSuccess.
                            if (resp.getCode() != 200) {
                                onListener.onFailure(new Exception("本地上传失败"));
                            } else {
                                // Same JSON round trip as in the other local branches, to read
                                // data of any shape as a JsonObject.
                                JsonObject respJson = GsonUtil.gson.fromJson(GsonUtil.gson.toJson(resp.getData()), JsonObject.class);
                                if (respJson != null && respJson.has("url") && !TextUtils.isEmpty(respJson.get("url").getAsString())) {
                                    String url = respJson.get("url").getAsString();
                                    onListener.onSuccess(url);
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(Object tag, Throwable e) {
                e.printStackTrace();
                // Fall back to V2, which may in turn fall back to getUploadConfig. The listener
                // hears nothing from this request until one of them settles.
                getUploadConfigV2(filePath, fileName, onListener);
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                // A cancel of the V3 request stops here without trying V2.
                onListener.onFailure(new Exception("获取上传配置失败"));
            }
        });
    }



    // 请求视频上传地址
    protected void getUploadVideoToken(String videoTitle, String filePath, String templateGroupId, OnListener onListener){

        // Video model singleton for the current context; the request is authorized with the token
        // kept by TMSharedPUtil.
        TMIVideoModel model = TMIVideoModelImpl.getInstance(mContext);
        // Both "title" and "file_name" carry videoTitle. The file path itself is not sent; only
        // the VOD client uses it later.
        Map<String, Object> videoMap = new HashMap<>();
        videoMap.put("title", videoTitle);
        videoMap.put("file_name", videoTitle);
        videoMap.put("template_groupId", templateGroupId);
        model.getUploadVideoToken(TMSharedPUtil.getTMToken(mContext), videoMap, new TMVideoTokenCallback<TMVideoToken>() {
            @Override
            public void onNext(Object tag, int code, String msg, TMVideoToken data) {
                // A failed reply may come without data, so the body is logged after the code check.
                if (code != 200){
                    // Unlike the config path, the video path checks onListener for null before
                    // every call, so a null listener is allowed here.
                    if (onListener != null) onListener.onFailure(new Exception (msg));
                    return;
                }
                TMLog.i(TAG, data.getUploadAddress());

                // Only a 200 reply starts the upload. The whole token is passed on so the VOD
                // callbacks can supply the auth, the address and a fallback video id.
                doUploadByVod(data, videoTitle, filePath, onListener);
            }

            @Override
            public void onError(Object tag, Throwable e) {
                TMLog.i(TAG, e.getMessage());
                // The original throwable is wrapped as the cause of a new Exception.
                if (onListener != null) onListener.onFailure(new Exception (e));
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * Builds a fresh VOD client per upload, registers its callbacks, queues one file, then starts
     * it. The order matters: init installs the callback before addFile and start, and the upload
     * auth and address are supplied per file only when the client reports that file has started.
     */
    private void doUploadByVod(TMVideoToken tmVideoToken, String videoTitle, String filePath, OnListener onListener){
        // Built from the application context rather than the caller's context.
        final VODUploadClient vodUploadClient = new VODUploadClientImpl(mContext.getApplicationContext());
        vodUploadClient.init(new VODUploadCallback() {
            @Override
            public void onUploadStarted(UploadFileInfo info) {
                super.onUploadStarted(info);
                // The client asks for credentials per file at this point; the token's auth and
                // address are attached to the file that just started.
                vodUploadClient.setUploadAuthAndAddress(
                        info, tmVideoToken.getUploadAuth(), tmVideoToken.getUploadAddress());
            }

            @Override
            public void onUploadSucceed(UploadFileInfo info, VodUploadResult uploadResult) {
                super.onUploadSucceed(info, uploadResult);
                // onSuccess carries a video id here, not a URL: the id in the upload result, or
                // the token's videoId when that is empty.
                if (onListener != null) onListener.onSuccess(TextUtils.isEmpty(uploadResult.getVideoid()) ? tmVideoToken.getVideoId() : uploadResult.getVideoid());

            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long writedSize, long totalSize) {
                super.onUploadProgress(info, writedSize, totalSize);
                // The SDK's primitive longs are autoboxed into OnListener's Long parameters.
                if (onListener != null) onListener.onProgress(writedSize, totalSize);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                super.onUploadFailed(info, code, message);
                // Only the message reaches the listener; the SDK's code string is not passed on.
                if (onListener != null) onListener.onFailure(new Exception (message));
            }
        });

        // Title and description both take videoTitle; no other metadata is set.
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(videoTitle);
        vodInfo.setDesc(videoTitle);
        vodUploadClient.addFile(filePath, vodInfo);
        // Starts the queue, which holds only the file added just above.
        vodUploadClient.start();
    }

    /**
     * Callback contract shared by both upload paths. onProgress may fire repeatedly with the bytes
     * sent and the total; onSuccess gets a URL for file uploads or a video id for VOD uploads;
     * onFailure gets the cause.
     */
    public interface OnListener {
        void onSuccess(String url);

        void onFailure(Exception e);

        void onProgress(Long currentSize, Long totalSize);
    }

}
