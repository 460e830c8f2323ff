/*
 * Creates posts on the server and reports each outcome to a RequestCallBack under request code 1.
 * A text-only post is sent at once as a form map. A media post is built as a multipart form that
 * is sent only after its files have been uploaded and their URLs written into it. The upload
 * callbacks record results in shared temp fields and each calls checkUpload, which sends the form
 * once every expected image, or both the video and its cover, has a URL. A second upload path
 * fetches an upload config first, then uses either an OSS client or a plain file upload, and feeds
 * the same fields and checkUpload.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.internal.LinkedTreeMap;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.model.TMUploadUnify;
import com.pelnelix.ventures.model.TMUploadUtil;
import com.pelnelix.ventures.tools.TMText;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseEntity;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;
import com.tm.zl01xsq_yrpwrmodule.bean.PicInfo;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.views.retrofit.ResultException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Upload progress lives in instance fields rather than in each request, so they hold the state of
 * the latest media post; each media posting call resets the fields of its own branch before
 * uploading.
 */
public class Model {
    private Context context;
    private RequestCallBack callBack;
    private TMModelManager tmModelManager;
    private Gson gson = new Gson();
    /**
     * Number of images the current image post waits for; checkUpload compares the count of
     * finished uploads against it.
     */
    private int tempNeedUploadSize = 0;
    /**
     * Results of finished uploads, in the order they complete rather than the order of the input
     * paths, because entries are added from upload callbacks. This list is serialized as
     * content_pic_info.
     */
    private List<PicInfo> tempAlreadyUploadPic = new ArrayList<>();
    /**
     * URLs of the video cover (I) and the video file (V). An empty string means that upload has
     * not finished yet, which is how checkUpload knows whether to wait.
     */
    private String tempVideoI = "",tempVideoV = "";
    /**
     * URL and pixel size of the uploaded cover, sent as the vedio_thumb field.
     */
    private PicInfo tempVideoIPicInfo;

    /**
     * The callback receives every success and error from this class, each time with request code
     * 1. TMModelManager comes from its shared getInstance accessor and is used only by the
     * config-based upload path.
     */
    Model(RequestCallBack callBack, Context context){
        this.callBack = callBack;
        this.context = context;
        tmModelManager = TMModelManager.getInstance(context);
    }

    //获取视频的封面
    public static Bitmap getVideoThumb(String path) throws Throwable {
        // Opens the local file at path through its file descriptor. getFrameAtTime without a time
        // picks a frame the platform treats as representative. Any failure is rethrown as a
        // Throwable carrying the original message, and the finally block releases the retriever in
        // every case.
        MediaMetadataRetriever media = null;
        try {
            media = new MediaMetadataRetriever();
            media.setDataSource(new FileInputStream(new File(path).getAbsolutePath()).getFD());
            return media.getFrameAtTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + ex.getMessage());
        } finally {
            if (media != null) {
                media.release();
            }
        }
    }

    void posting(int userId,String cateId,String contentWords){
        // Text-only post: four fields with is_vedio fixed to "0", sent without any file upload.
        Map<String,String> map = new HashMap<>(4);
        map.put("user_id",userId+"");
        map.put("cate_id",cateId);
        map.put("content_words",contentWords);
        map.put("is_vedio","0");

        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callback may touch views.
        RetrofitUtil.getInstence().setPosting(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity value) {
                        // Success passes on only the response data, under request code 1.
                        callBack.requestSuccess(1,value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server-side failures arrive as ResultException and keep the server's
                        // code and message. Other errors are reduced to code 0 and a fixed message
                        // chosen by type: HTTP error, JSON parse error, connection failure, and a
                        // timeout text for anything else.
                        if (e instanceof ResultException) {
                            callBack.requestError(1,((ResultException) e).getErrCode(),((ResultException) e).getErrMsg());
                        } else {
                            String message = "";
                            if (e instanceof HttpException) {
                                message = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                message = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                message = "连接失败，请检查网络连接";
                            } else {
                                message = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(1, 0, message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Media post: the four basic fields go into the form first, and checkUpload appends the file
     * URLs later, once the uploads finish. isVideo 0 selects the image branch and any other value
     * the video branch. Results and errors arrive asynchronously through the callback.
     */
    void posting(int userId,String cateId,String contentWords,int isVideo,List<String> contentPath,String contentVideoPath){
        MultipartBody.Builder formBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", userId + "")
                .addFormDataPart("cate_id", cateId)
                .addFormDataPart("content_words", contentWords)
                .addFormDataPart("is_vedio",isVideo+"");
        if (isVideo == 0 ){
            // With an empty path list no upload starts, so nothing is sent and the callback is not
            // called from this method.
            if (contentPath.size() > 0){
                // The counter and the list are reset before any upload starts, so results from an
                // earlier post do not count toward this one.
                tempNeedUploadSize = contentPath.size();
                tempAlreadyUploadPic.clear();
                for (int i = 0 ; i < contentPath.size() ; i++){
                    File myFile = new File(contentPath.get(i));
                    // Each file gets a newly generated remote name; the local path is what gets
                    // read and uploaded.
                    String fileName = TMText.getFileName();
                    uploadUnion(formBuilder, contentPath.get(i), fileName,"image");
                }
            }
        }else {
            File myFile = new File(contentVideoPath);
            Bitmap bitmap = null;
            try {
                // A failed thumbnail read is only logged. The null bitmap then falls back to the
                // bundled placeholder drawable, so there is always a cover to upload.
                bitmap = getVideoThumb(contentVideoPath);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            if (bitmap == null){
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zl01xsq_none);
            }

            // The cover is written to the app's external cache directory under a timestamp name,
            // and any file already at that name is deleted first.
            File videoIFile = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            if (videoIFile.exists()) {
                videoIFile.delete();
            }
            // A write failure is only logged, and the upload below still uses this path.
            try {
                FileOutputStream fos = new FileOutputStream(videoIFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String videoIName = videoIFile.getAbsolutePath();

            // Both URLs and the cover info are cleared so checkUpload waits for this post's two
            // uploads, not for values left over from an earlier video.
            tempVideoI = "";
            tempVideoV = "";
            tempVideoIPicInfo = null;

            // checkUpload runs after each of these two uploads and sends only once both URLs are
            // set, whichever upload finishes last. The video's remote name is a generated name
            // with "png" replaced by "mp4".
            uploadUnion(formBuilder, contentVideoPath, TMText.getFileName().replace("png","mp4"),"video_v");
            uploadUnion(formBuilder, videoIName, TMText.getFileName(),"video_i");
        }
    }

    /**
     * OSS client that the OSS branch of getUploadConfig hands to TMUploadUtil.uploadFile.
     */
    private OSSClient oss;

    /**
     * Uploads one file and records the result according to name. "image" and "video_i" are decoded
     * here to store their pixel size next to the URL. "video_v" only stores its URL. A failed
     * upload is reported as an error of the post, which is then not sent.
     */
    private void uploadUnion(MultipartBody.Builder formBuilder,String imagePath , String extension, String name) {
        TMUploadUnify tmUploadUnify = new TMUploadUnify();
        tmUploadUnify.upload(context,imagePath,extension,new TMUploadUnify.OnListener(){
            @Override
            public void onSuccess(String url) {
                Log.i("XXX name head_pic",url);
                PicInfo picInfo = new PicInfo();
                if (!name.equals("video_v")){
                    picInfo.setUrl(url);
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();

                    picInfo.setHeight(height);
                    picInfo.setWidth(width);

                    // For video_i the cover info also lands in this list. The video completion
                    // rule does not read the list, so the list matters only to image posts.
                    tempAlreadyUploadPic.add(picInfo);

                }

                if (name.equals("video_v")){
                    tempVideoV = url;
                }else if (name.equals("video_i")){
                    tempVideoI = url;
                    tempVideoIPicInfo = picInfo;
                }

                // Each success re-checks completion; name selects the image rule or the video rule
                // in checkUpload.
                checkUpload(formBuilder,tempAlreadyUploadPic,name);
            }

            @Override
            public void onProgress(Long currentSize, Long totalSize) {

            }

            @Override
            public void onFailure(Exception e) {
                callBack.requestError(1, 0, e.getMessage());
            }
        });
    }


    /**
     * Uploads one file by first requesting the upload configuration, whose upload_type picks the
     * route. "oss" uploads through TMUploadUtil on a new thread, and any other value uses
     * tmModelManager.fileUpload with "local". Both routes record the result the same way
     * uploadUnion does and then call checkUpload. A non-200 config response only shows a toast, a
     * missing upload_type does nothing, and failures are only logged, so checkUpload is not
     * reached in those cases.
     */
    private void getUploadConfig(MultipartBody.Builder formBuilder , String imagePath , String fileName, String name) {
        tmModelManager.getUploadConfig(TMUploadUtil.getRandom(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object extra, int resultStatus, String resultMessage, TMResponse infoResponse) {

                if (infoResponse.getCode() != 200) {
                    Toast.makeText(context, infoResponse.getMsg(), Toast.LENGTH_LONG).show();
                    return;
                }
                Log.i(TAG, "xxx getUploadConfig: " + gson.toJson(infoResponse));
                // Gson decodes a JSON object inside an untyped data field as a LinkedTreeMap,
                // which is why this cast works; keys such as bucket and cdn are read from it.
                LinkedTreeMap uploadInfo = (LinkedTreeMap) infoResponse.getData();
                if (uploadInfo.containsKey("upload_type")) {
                    if (uploadInfo.get("upload_type").toString().equals("oss")) {
                        // The OSS upload is started from its own thread, so its success handling,
                        // including the bitmap decode and checkUpload, may run off the main
                        // thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                TMUploadUtil fileUploader = new TMUploadUtil();
                                fileUploader.uploadFile(context, oss, fileName, imagePath,uploadInfo, new TMUploadUtil.OnAsyncUpLoadListener() {
                                    @Override
                                    public void onSuccess(PutObjectRequest request, PutObjectResult uploadResult, Object directory, OSSClient ossClient) {
                                        Log.i("XXX", gson.toJson(uploadResult) + "directory:" + directory.toString());
                                        String url;
                                        Log.i("XXX name", ossClient.presignPublicObjectURL(uploadInfo.get("bucket").toString(), fileName));
                                        // The public URL is built from the bucket and the remote
                                        // file name.
                                        url = ossClient.presignPublicObjectURL(uploadInfo.get("bucket").toString(), fileName);
                                        if (!TextUtils.isEmpty(url)) {
                                            // When cdn is non-empty, the public URL of an empty
                                            // key is used as the bucket's base and swapped for the
                                            // cdn value plus "/". Example: with base B and file
                                            // f.png, the URL B + "f.png" becomes cdn + "/" +
                                            // "f.png".
                                            if (uploadInfo.get("cdn") != null && !TextUtils.isEmpty(uploadInfo.get("cdn").toString())) {
                                                url = url.replace(ossClient.presignPublicObjectURL(uploadInfo.get("bucket").toString(), ""), uploadInfo.get("cdn").toString() + "/");
                                            }
                                            Log.i("XXX name head_pic",url);

                                            PicInfo picInfo = new PicInfo();
                                            if (!name.equals("video_v")){
                                                picInfo.setUrl(url);
                                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                                int height = bitmap.getHeight();
                                                int width = bitmap.getWidth();

                                                picInfo.setHeight(height);
                                                picInfo.setWidth(width);

                                                tempAlreadyUploadPic.add(picInfo);

                                            }

                                            if (name.equals("video_v")){
                                                tempVideoV = url;
                                            }else if (name.equals("video_i")){
                                                tempVideoI = url;
                                                tempVideoIPicInfo = picInfo;
                                            }

                                            checkUpload(formBuilder,tempAlreadyUploadPic, name);
                                        }
                                    }

                                    @Override
                                    public void onProgress(PutObjectRequest request, Long currentSize, Long totalSize) {
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest request, Object clientException, ServiceException serviceException) {
                                    }
                                });
                            }
                        });
                        thread.start();
                    }
                    else {
                        // Non-OSS route: the file goes to the server's upload endpoint. The
                        // response data is re-serialized through Gson into a JsonObject so its url
                        // field can be read.
                        tmModelManager.fileUpload( "local" ,new File(imagePath),fileName, new RxResultCallback<TMResponse>() {
                            @Override
                            public void onNext(Object extra, int resultStatus, String resultMessage, TMResponse infoResponse) {
                                Log.i(TAG, "xxx:fileUpload " + gson.toJson(infoResponse));
                                if ( infoResponse.getCode() == 200) {
                                    JsonObject jsonObject = gson.fromJson(gson.toJson(infoResponse.getData()), JsonObject.class);
                                    String url;
                                    // Without a non-empty url the result is dropped and
                                    // checkUpload is not called.
                                    if (jsonObject != null && jsonObject.has("url") && !TextUtils.isEmpty(jsonObject.get("url").getAsString())) {
                                        url = jsonObject.get("url").getAsString();
                                        if (!TextUtils.isEmpty(url)) {

                                            PicInfo picInfo = new PicInfo();
                                            if (!name.equals("video_v")){
                                                picInfo.setUrl(url);
                                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                                int height = bitmap.getHeight();
                                                int width = bitmap.getWidth();

                                                picInfo.setHeight(height);
                                                picInfo.setWidth(width);

                                                tempAlreadyUploadPic.add(picInfo);

                                            }

                                            if (name.equals("video_v")){
                                                tempVideoV = url;
                                            }else if (name.equals("video_i")){
                                                tempVideoI = url;
                                                tempVideoIPicInfo = picInfo;
                                            }

                                            checkUpload(formBuilder,tempAlreadyUploadPic, name);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Object tag, Throwable e) {
                                // Errors and cancels on this route are only logged.
                                Log.i(TAG, "xxx:onError ");
                            }

                            @Override
                            public void onCancel(Object tag, Throwable e) {
                                Log.i(TAG, "xxx:onCancel ");
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * name selects the completion rule. For video_i or video_v, the form gets vedio_thumb (the
     * cover info as JSON) and content_vedio_path once both URLs are non-empty; the first of the
     * two calls finds one URL still empty and returns. For images, the whole result list goes into
     * content_pic_info as JSON when its size matches the expected count.
     */
    private void checkUpload(MultipartBody.Builder formBuilder,List<PicInfo> picInfos,String name){
        if (name.equals("video_i") || name.equals("video_v")){
            if (!TextUtils.isEmpty(tempVideoI) && !TextUtils.isEmpty(tempVideoV)){
                formBuilder.addFormDataPart("vedio_thumb",gson.toJson(tempVideoIPicInfo));
                formBuilder.addFormDataPart("content_vedio_path",tempVideoV);
                upload(formBuilder);
            }
        }else {
            // Example: with tempNeedUploadSize 2, the first result gives size 1 and nothing
            // happens; the second gives size 2, so the form is completed and sent.
            if (picInfos.size() == tempNeedUploadSize){
                formBuilder.addFormDataPart("content_pic_info",gson.toJson(picInfos));
                upload(formBuilder);
            }
        }
    }

    /**
     * Builds the finished multipart form and posts it. The outcome reaches the callback under
     * request code 1, with the same error mapping as the text-only post.
     */
    private void upload(MultipartBody.Builder formBuilder){
        RetrofitUtil.getInstence().setPosting(formBuilder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity value) {
                        callBack.requestSuccess(1,value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(1,((ResultException) e).getErrCode(),((ResultException) e).getErrMsg());
                        } else {
                            String message = "";
                            if (e instanceof HttpException) {
                                message = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                message = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                message = "连接失败，请检查网络连接";
                            } else {
                                message = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(1, 0, message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
