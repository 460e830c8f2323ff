/*
 * Runs the network requests behind an article detail screen: loading the article and its paged
 * comments, liking and unliking, posting comments and replies, deleting comments and articles,
 * looking up a user id from a nickname, and counting a read. Each outcome goes to one
 * RequestCallBack, tagged with an integer code so the callback can tell the requests apart: 1
 * detail, 2 or -2 comments, 3 like, -3 unlike, 4 comment or reply, 5 delete comment, 6 delete
 * article, 7 user id, 8 read count. Every RetrofitUtil call is subscribed on the RxJava io
 * scheduler and observed on the Android main thread. Retrofit failures mostly share one mapping: a
 * ResultException passes its own code and message through, and any other error becomes code 0 with
 * a message chosen by exception type. Posting a comment with an image takes two stages: the file
 * is uploaded first, then its URL and pixel size are appended to a pending multipart form, and
 * only then is the comment sent.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Package-private and created with the callback that receives every result, plus a Context used by
 * the upload helpers and for Toasts.
 */
class Model {

    /**
     * Receives every result and error, with the first int argument naming the request. Responses
     * arrive asynchronously and in no fixed order, so callers must switch on these codes rather
     * than rely on call order.
     */
    private RequestCallBack callBack;
    /**
     * Serializes the PicInfo list sent as com_pic_info and renders upload responses for logging.
     */
    private Gson gson = new Gson();
    /**
     * Passed to TMUploadUnify, TMUploadUtil and BitmapFactory-based upload steps, and used for the
     * Toast shown when the upload configuration is refused.
     */
    private Context context;
    private TMModelManager tmModelManager;
    /**
     * OSS client handed to TMUploadUtil.uploadFile in the oss branch of getUploadConfig.
     */
    private OSSClient oss;

    Model(RequestCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
        // The manager comes from TMModelManager.getInstance(context) once, at construction.
        // getUploadConfig uses it for both the config request and the local file upload.
        this.tmModelManager = TMModelManager.getInstance(context);
    }

    /**
     * 获取详情文章列表数据的请求
     */
    void getDetailedInfo(int userId, String noteId) {
        Map<String, String> map = new HashMap<>(2);
        // userId is stringified by concatenation, so 42 is sent as "42"; every request parameter
        // in this class travels as a String.
        map.put("user_id", userId + "");
        map.put("note_id", noteId);
        // Built on the io scheduler and observed on the main thread, so callBack may update views
        // directly; the same pattern is used by every request below.
        RetrofitUtil.getInstence()
                .getDetailedInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<DetailedBean>>() {
                    // The Disposable is not kept, so nothing in this class cancels a request once
                    // it has started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<DetailedBean> value) {
                        // Success needs non-null data whose toString is non-empty. Anything else
                        // is reported as error code 1 with the server's own code and a "no detail
                        // data" message, not as a success.
                        if (value.getData() != null && value.getData().toString().length() > 0) {
                            callBack.requestSuccess(1, value.getData());
                        } else {
                            callBack.requestError(1, value.getCode(), "没有详情数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResultException carries a server-side error code and message, which
                        // are passed through unchanged.
                        if (e instanceof ResultException) {
                            callBack.requestError(1, ((ResultException) e).getErrCode(),
                                    ((ResultException) e).getErrMsg());
                        } else {
                            String msg;
                            // Other failures are classified by type: an HTTP status error reads
                            // "network error", a JSON parse failure "no data yet", a refused
                            // connection "connection failed, check your network", and anything
                            // else falls back to a timeout message. All of these use error code 0.
                            if (e instanceof HttpException) {
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                msg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                msg = "连接失败，请检查网络连接";
                            } else {
                                msg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(1, 0, msg);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取详情文章评论列表数据的请求
     */
    void getDetailedComment(int userId, String noteId, int noteUserId,
                            int pageOrder, int order, int isFloorer) {
        Map<String, String> map = new HashMap<>(1);
        map.put("user_id", userId + "");
        map.put("note_id", noteId);
        map.put("note_user_id", noteUserId + "");//被评论的那条文章的userId
        // The page size is fixed at "10" here, so callers can only choose which page to fetch, not
        // its size.
        map.put("page_num", "10");//每次10条
        map.put("page_order", pageOrder + "");//分页ID
        map.put("order", order + "");
        // order and is_floorer are forwarded exactly as the caller's ints, with no checking here.
        map.put("is_floorer", isFloorer + "");
        RetrofitUtil.getInstence()
                .getDetailedComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<DetailedCommentBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<List<DetailedCommentBean>> value) {
                        // A non-empty list is reported as code 2. A null or empty list is still a
                        // success, but is sent as code -2 together with the same, possibly null,
                        // data.
                        if (value.getData() != null && value.getData().size() > 0) {
                            callBack.requestSuccess(2, value.getData());
                        } else {
                            callBack.requestSuccess(-2, value.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(2, ((ResultException) e).getErrCode(),
                                    ((ResultException) e).getErrMsg());
                        } else {
                            String msg;
                            if (e instanceof HttpException) {
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                callBack.requestSuccess(2, new ArrayList<DetailedCommentBean>());
                                return;
                            } else if (e instanceof ConnectException) {
                                msg = "连接失败，请检查网络连接";
                            } else {
                                msg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(2, 0, msg);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 给文章点赞的请求
     */
    void setTopicZan(int userId, String noteId) {
        Map<String, String> map = new HashMap<>(2);
        // Liking uses hits_-prefixed keys instead of the user_id and note_id keys used elsewhere.
        map.put("hits_user_id", userId + "");
        map.put("hits_note_id", noteId);
        RetrofitUtil.getInstence()
                .setTopicZan(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity value) {
                        // Whatever data the server returns, including null, is forwarded under
                        // code 3 with no emptiness check.
                        callBack.requestSuccess(3, value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(3, ((ResultException) e).getErrCode(),
                                    ((ResultException) e).getErrMsg());
                        } else {
                            String msg;
                            if (e instanceof HttpException) {
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                msg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                msg = "连接失败，请检查网络连接";
                            } else {
                                msg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(3, 0, msg);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 取消文章点赞的请求
     */
    void setTopicCancleZan(int userId, String noteId) {
        Map<String, String> map = new HashMap<>(2);
        // Same parameters as setTopicZan; only the endpoint and the result code differ. The
        // callback tells like from unlike by the sign of the code: 3 versus -3.
        map.put("hits_user_id", userId + "");
        map.put("hits_note_id", noteId);
        RetrofitUtil.getInstence()
                .setTopicCancleZan(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity value) {
                        // Raw data goes out under -3. Error paths below use -3 too, so a failed
                        // unlike is never confused with a failed like.
                        callBack.requestSuccess(-3, value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(-3, ((ResultException) e).getErrCode(),
                                    ((ResultException) e).getErrMsg());
                        } else {
                            String msg;
                            if (e instanceof HttpException) {
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                msg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                msg = "连接失败，请检查网络连接";
                            } else {
                                msg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(-3, 0, msg);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发布评论的请求
     */
    void setDetailedComment(int userId, String noteId, String content, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Builds a form rather than a map because an image part follows later. com_pid and
        // com_becomuser_id are fixed at "0", whereas the reply overload takes them from its
        // arguments. The builder is left unbuilt so that upload can append com_pic_info once the
        // image URL is known.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("user_id", userId + "")
                .addFormDataPart("com_note_id", noteId)
                .addFormDataPart("com_pid", "0")
                .addFormDataPart("com_comuser_id", userId + "")
                .addFormDataPart("com_becomuser_id", "0")
                .addFormDataPart("com_content", content);

        // file must be non-null, since its absolute path is read at once, and the stored name
        // comes from TMText.getFileName(). Nothing is posted until the upload succeeds, so a
        // failed upload means the comment is never sent.
        uploadUnion(builder, file.getAbsolutePath(), TMText.getFileName(), "image");
    }

    /**
     * 给评论回复发布评论的请求
     */
    void setDetailedComment(int userId, String noteId, String pid, int becomeUserId, String content) {
        // Replies are sent as a plain field map with no image part. The parent id and the
        // replied-to user both come from the caller.
        Map<String, String> map = new HashMap<>(6);
        map.put("user_id", userId + "");
        map.put("com_note_id", noteId);
        map.put("com_pid", pid);
        map.put("com_comuser_id", userId + "");
        map.put("com_becomuser_id", becomeUserId + "");
        map.put("com_content", content);

        RetrofitUtil.getInstence()
                .setDetailedComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<DetailedCommentBean.ChildrenBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<DetailedCommentBean.ChildrenBean> value) {
                        // A reply and an image comment both report success as code 4 with a
                        // DetailedCommentBean.ChildrenBean, so the callback cannot tell them apart
                        // by code alone.
                        callBack.requestSuccess(4, value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(4, ((ResultException) e).getErrCode(),
                                    ((ResultException) e).getErrMsg());
                        } else {
                            String msg;
                            if (e instanceof HttpException) {
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                msg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                msg = "连接失败，请检查网络连接";
                            } else {
                                msg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(4, 0, msg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uploads the image through TMUploadUnify, then posts the comment with the returned url.
     * A failed upload is reported as requestError for code 4.
     */
    private void uploadUnion(MultipartBody.Builder builder, String absolutePath, String fileName, String type) {
        // The listener runs after this method returns. builder and absolutePath are captured so
        // the comment can be completed from inside the callback.
        new TMUploadUnify().upload(context, absolutePath, fileName, new TMUploadUnify.OnListener() {
            @Override
            public void onSuccess(String url) {
                Log.i("XXX name head_pic", url);
                PicInfo picInfo = new PicInfo();
                picInfo.setUrl(url);
                // The local file is decoded to read its pixel size, so the width and height sent
                // with the comment describe the file on disk, not a copy fetched back from the
                // URL.
                Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
                int h = bitmap.getHeight();
                int w = bitmap.getWidth();
                picInfo.setHeight(h);
                picInfo.setWidth(w);
                // Hands off to upload, which appends the picture info to the pending form and
                // sends it.
                upload(builder, picInfo);
            }

            @Override
            public void onProgress(Long time, Long value) {

            }

            @Override
            public void onFailure(Exception e) {
                // Only the exception's message is forwarded, with error code 0.
                // Throwable.getMessage can be null, so the callback may receive a null message.
                callBack.requestError(4, 0, e.getMessage());
            }
        });
    }

    /**
     * Alternative upload path. It asks the server which storage to use, uploads the file there,
     * and then finishes the comment through upload, just as uploadUnion does.
     */
    private void getUploadConfig(MultipartBody.Builder builder, String absolutePath, String fileName, String type) {
        // TMUploadUtil.getRandom() supplies the random value sent with the config request.
        tmModelManager.getUploadConfig(TMUploadUtil.getRandom(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int id, String json, TMResponse response) {
                // Only response code 200 proceeds. Any other code shows the server's message in a
                // long Toast, and the comment is not sent.
                if (response.getCode() == 200) {
                    Log.i(TAG, "xxx getUploadConfig: " + gson.toJson(response));
                    // Gson represents an untyped JSON object as a LinkedTreeMap, so the config is
                    // read as a string-keyed map. If upload_type is absent, nothing further
                    // happens and no callback fires.
                    LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) response.getData();
                    final LinkedTreeMap<String, Object> uploadInfo = map;
                    if (map.containsKey("upload_type")) {
                        // Only the exact value "oss" selects this branch; any other upload_type
                        // falls through to the "local" file upload below.
                        if (map.get("upload_type").toString().equals("oss")) {
                            // The OSS upload runs on a new thread. upload later subscribes on io
                            // and observes on the main thread, so callBack is still invoked on the
                            // main thread even when upload is called from here.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    new TMUploadUtil().uploadFile(context, oss, fileName, absolutePath, uploadInfo, new TMUploadUtil.OnAsyncUpLoadListener() {
                                        @Override
                                        public void onSuccess(PutObjectRequest request, PutObjectResult result, Object id, OSSClient ossClient) {
                                            Log.i("XXX", gson.toJson(result) + "directory:" + id.toString());
                                            Log.i("XXX name", ossClient.presignPublicObjectURL(uploadInfo.get("bucket").toString(), fileName));

                                            // The public URL is built from the config's bucket and
                                            // the file name. An empty result stops the chain, and
                                            // no comment is posted.
                                            String url = ossClient.presignPublicObjectURL(uploadInfo.get("bucket").toString(), fileName);
                                            if (!TextUtils.isEmpty(url)) {
                                                // When the config holds a non-empty cdn value, the
                                                // bucket's base URL (the URL for an empty key) is
                                                // swapped for cdn plus a slash. For example, with
                                                // base B, url B + "x.jpg" and cdn C, the result is C
                                                // + "/" + "x.jpg".
                                                if (uploadInfo.get("cdn") != null && !TextUtils.isEmpty(uploadInfo.get("cdn").toString())) {
                                                    String basicurl = ossClient.presignPublicObjectURL(uploadInfo.get("bucket").toString(), "");
                                                    url = url.replace(basicurl, uploadInfo.get("cdn").toString() + "/");
                                                }
                                                Log.i("XXX name head_pic", url);
                                                PicInfo picInfo = new PicInfo();
                                                picInfo.setUrl(url);
                                                // Pixel size comes from the local file, the same way
                                                // as in uploadUnion.
                                                Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
                                                int h = bitmap.getHeight();
                                                int w = bitmap.getWidth();
                                                picInfo.setHeight(h);
                                                picInfo.setWidth(w);
                                                upload(builder, picInfo);
                                            }
                                        }

                                        @Override
                                        public void onFailure(PutObjectRequest request, Object id, ServiceException se) {

                                        }

                                        @Override
                                        public void onProgress(PutObjectRequest request, Long currentSize, Long totalSize) {

                                        }
                                    });
                                }
                            }).start();
                        } else {
                            // Non-OSS configs upload through TMModelManager.fileUpload using the
                            // "local" type and the same file name.
                            tmModelManager.fileUpload("local", new File(absolutePath), fileName, new RxResultCallback<TMResponse>() {

                                @Override
                                public void onNext(Object tag, int id, String json, TMResponse response) {
                                    Log.i(TAG, "xxx:fileUpload " + gson.toJson(response));
                                    if (response.getCode() == 200) {
                                        // The response data is untyped, so it is re-serialized and
                                        // parsed as a JsonObject to read its url. A missing or
                                        // empty url ends the chain without posting and without a
                                        // callback.
                                        JsonObject jsonObject = gson.fromJson(gson.toJson(response.getData()), JsonObject.class);
                                        if (jsonObject != null && jsonObject.has("url") && !TextUtils.isEmpty(jsonObject.get("url").getAsString())) {
                                            String url = jsonObject.get("url").getAsString();
                                            if (!TextUtils.isEmpty(url)) {
                                                PicInfo picInfo = new PicInfo();
                                                picInfo.setUrl(url);
                                                Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
                                                int h = bitmap.getHeight();
                                                int w = bitmap.getWidth();
                                                picInfo.setHeight(h);
                                                picInfo.setWidth(w);
                                                upload(builder, picInfo);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(Object tag, Throwable e) {
                                    // Upload errors and cancellations on this path are only
                                    // logged; callBack is not notified.
                                    Log.i(TAG, "xxx:onError ");
                                }

                                @Override
                                public void onCancel(Object tag, Throwable e) {
                                    Log.i(TAG, "xxx:onCancel ");
                                }
                            });
                        }
                    }
                } else {
                    // The server's message is shown directly to the user; callBack receives
                    // nothing in this case.
                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Config request errors are only printed, with no callback.
                e.printStackTrace();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }


        });
    }

    /**
     * Final step of every image path. The single PicInfo is wrapped in a list so that com_pic_info
     * is sent as a one-element JSON array, and the completed multipart form is then posted.
     */
    private void upload(MultipartBody.Builder builder, PicInfo url) {
        List<PicInfo> list = new ArrayList<>();
        list.add(url);
        // Each call adds another com_pic_info part to the same builder, so a given builder should
        // pass through here only once.
        builder.addFormDataPart("com_pic_info", gson.toJson(list));
        MultipartBody multipartBody = builder.build();

        RetrofitUtil.getInstence()
                .setDetailedComment(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<DetailedCommentBean.ChildrenBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<DetailedCommentBean.ChildrenBean> value) {
                        // Reported under code 4, the same code as a reply and as a failed upload
                        // in uploadUnion.
                        callBack.requestSuccess(4, value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(4, ((ResultException) e).getErrCode(),
                                    ((ResultException) e).getErrMsg());
                        } else {
                            String msg;
                            if (e instanceof HttpException) {
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                msg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                msg = "连接失败，请检查网络连接";
                            } else {
                                msg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(4, 0, msg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除评论和回复的请求
     */
    void toDeleteComment(int userId, String comId) {
        Map<String, String> map = new HashMap<>(2);
        // com_id identifies the comment or reply to delete, and user_id identifies who is asking.
        map.put("user_id", userId + "");
        map.put("com_id", comId);
        RetrofitUtil.getInstence()
                .toDeleteComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity value) {
                        // Data is forwarded unchecked under code 5, including null.
                        callBack.requestSuccess(5, value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(5, ((ResultException) e).getErrCode(),
                                    ((ResultException) e).getErrMsg());
                        } else {
                            String msg;
                            if (e instanceof HttpException) {
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                msg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                msg = "连接失败，请检查网络连接";
                            } else {
                                msg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(5, 0, msg);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除文章的请求
     */
    void toDeleteNote(int userId, String noteId) {
        Map<String, String> map = new HashMap<>(2);
        map.put("user_id", userId + "");
        // Deletes by note_id on behalf of user_id. The result, including null data, is forwarded
        // under code 6.
        map.put("note_id", noteId);
        RetrofitUtil.getInstence()
                .toDeleteNote(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity value) {
                        callBack.requestSuccess(6, value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(6, ((ResultException) e).getErrCode(),
                                    ((ResultException) e).getErrMsg());
                        } else {
                            String msg;
                            if (e instanceof HttpException) {
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                msg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                msg = "连接失败，请检查网络连接";
                            } else {
                                msg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(6, 0, msg);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 根据用户昵称获取userId的请求
     */
    void getUserId(String name) {
        Map<String, String> map = new HashMap<>(1);
        // The lookup key is the nickname alone, and the resulting id arrives as a String rather
        // than an int.
        map.put("member_nickname", name);
        RetrofitUtil.getInstence()
                .getUserId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<String> value) {
                        // Null or empty data is turned into error code 7, carrying the server's
                        // code and a "user info not found" message.
                        if (value.getData() != null && value.getData().length() > 0) {
                            callBack.requestSuccess(7, value.getData());
                        } else {
                            callBack.requestError(7, value.getCode(), "未获取到用户信息");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(7, ((ResultException) e).getErrCode(),
                                    ((ResultException) e).getErrMsg());
                        } else {
                            String msg;
                            if (e instanceof HttpException) {
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                msg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                msg = "连接失败，请检查网络连接";
                            } else {
                                msg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(7, 0, msg);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 增加阅读次数的请求
     */
    void setNoteReadAdd(int userId, String noteId) {
        Map<String, String> map = new HashMap<>(2);
        map.put("user_id", userId + "");
        // Sends the reader's user_id and the article's note_id; the server side decides what the
        // count means.
        map.put("note_id", noteId);
        RetrofitUtil.getInstence()
                .setNoteReadAdd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity value) {
                        // Forwarded unchecked under code 8; errors below also use 8, so a failed
                        // read count can be told apart from the other requests.
                        callBack.requestSuccess(8, value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(8, ((ResultException) e).getErrCode(),
                                    ((ResultException) e).getErrMsg());
                        } else {
                            String msg;
                            if (e instanceof HttpException) {
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                msg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                msg = "连接失败，请检查网络连接";
                            } else {
                                msg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(8, 0, msg);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
