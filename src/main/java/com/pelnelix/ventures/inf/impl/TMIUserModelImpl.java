/*
 * Defines the user-account data layer: a shared instance that sends member, message, collection,
 * history, comment, login and upload requests through one static TMApiManager. Each of the three
 * static factories rebuilds that manager with its own headers and interceptors and returns the
 * same lazily created instance. Whichever factory ran last therefore decides how every later
 * request is built and sent. Each request method makes a service proxy from the current manager
 * and passes the call to tmApiManager.call, wrapped in an RxSubscriber tagged with an endpoint
 * string. Encrypted file uploads also depend on getInstanceUpload having stored an encryption bean
 * first.
 */
package com.pelnelix.ventures.inf.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptorUpload;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.inf.TMIUserModel;
import com.pelnelix.ventures.service.TMLoginAPIService;
import com.pelnelix.ventures.service.TMUserAPIService;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no instance state of its own; every request method reads the static fields below, so all
 * callers share one configuration.
 */
public class TMIUserModelImpl implements TMIUserModel {
    /**
     * Created on the first call to any factory and never replaced afterwards.
     */
    static TMIUserModelImpl instance;
    static Context mContext;
    /**
     * Replaced by every factory call, so requests made after a factory call use that call's
     * headers and interceptors.
     */
    static TMApiManager tmApiManager;
    /**
     * Set only by getInstanceUpload and read by fileUpload and fileUploadK when encryption is on.
     */
    private static TMEncryptBean mTmEncryptBean;
    /**
     * Configures the manager with a token header and the bean's getEncryptHeaderNew headers, plus
     * a LogInterceptor, but no EncryptInterceptor.
     */
    public static TMIUserModelImpl getInstance(Context context) {
        mContext = context;
        Map<String, String> encryptHeader = new HashMap<String, String>();
        // The token is read again on every call, so a newly saved token takes effect the next time
        // this factory runs.
        String token = TMSharedPUtil.getTMToken(context);
        encryptHeader.put("token", token);
        // Lazy creation without synchronization; later calls reuse the object and only reconfigure
        // the shared manager.
        if (instance == null) {
            instance = new TMIUserModelImpl();
        }

        TMEncryptBean bean=new TMEncryptBean();
        Map<String, String>mHeaderEncypt=bean.getEncryptHeaderNew();
        // Runs on every call, even when the instance already exists, replacing the manager that
        // the other factories may have set.
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new LogInterceptor())
                .addCache(false)
                .addHeader(encryptHeader)
                .addHeader(mHeaderEncypt)
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(mContext)).build();

        return instance;
    }



    /**
     * Same setup as the one-argument factory, but it uses the caller's header map and adds an
     * EncryptInterceptor ahead of the LogInterceptor.
     */
    public static TMIUserModelImpl getInstance(Context mContext, Map<String, String> headers) {
        TMIUserModelImpl.mContext = mContext;

        // Writes into the caller's map, so it must be mutable; any existing "token" entry is
        // replaced with the stored token.
        headers.put("token", TMSharedPUtil.getTMToken(mContext));

        if (instance == null) {
            instance = new TMIUserModelImpl();
        }
        // Interceptors are added in this order, EncryptInterceptor first and then LogInterceptor.
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCache(false)
                .addHeader(headers)
                .addInterceptor(new EncryptInterceptor(mContext))
                .addInterceptor(new LogInterceptor())
                .addHeader(  new TMEncryptBean().getEncryptHeaderNew())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(TMIUserModelImpl.mContext)).build();
        return instance;
    }



    /**
     * Used before file uploads: it keeps the given bean for the encrypt step in fileUpload and
     * sends requests through EncryptInterceptorUpload, with no LogInterceptor.
     */
    public static TMIUserModelImpl getInstanceUpload(Context mContext, TMEncryptBean tmEncryptBean) {
        // Must be set before fileUpload or fileUploadK runs with TMEncryptBean.encrypt true,
        // because those methods call mTmEncryptBean.encrypt.
        mTmEncryptBean=tmEncryptBean;
        TMIUserModelImpl.mContext = mContext;

        // Adds the token to the bean's own header map, which is then registered below as the
        // request headers.
        tmEncryptBean.getEncryptHeader().put("token", TMSharedPUtil.getTMToken(mContext));

        if (instance == null) {
            instance = new TMIUserModelImpl();
        }

        // Besides the header map above, a fresh bean's getEncryptHeaderNew headers are added as
        // well.
        tmApiManager = new TMApiManager.Builder(mContext)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCache(false)
                .addHeader(tmEncryptBean.getEncryptHeader())
                .addInterceptor(new EncryptInterceptorUpload())
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(TMIUserModelImpl.mContext)).build();

        return instance;
    }



    /**
     * Like most methods below, turns the string argument into the request argument with
     * Utils.createJson and tags the subscriber with the endpoint string.
     */
    @Override
    public void updateMember(String timeString, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.updateMember(Utils.createJson(timeString)), new RxSubscriber<>("member/member/updateMember", callback));
    }

    @Override
    public void checkPass(String json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.checkPass(Utils.createJson(json)), new RxSubscriber<>("member/member/checkPass", callback));
    }

    @Override
    public void changeHeadPic(String json,RxResultCallback<TMResponse> callback){
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.changeHeadPic(Utils.createJson(json)), new RxSubscriber<>("member/member/changeHeadPic", callback));
    }

    /**
     * Same request as the overload above; only the callback type differs, so the result goes to an
     * RxStringCallback.
     */
    @Override
    public void changeHeadPic(String json,RxStringCallback callback){
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.changeHeadPic(Utils.createJson(json)), new RxSubscriber<>("member/member/changeHeadPic", callback));
    }

    @Override
    public void checkCode(String json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.checkCode(Utils.createJson(json)), new RxSubscriber<>("member/member/checkCode", callback));
    }

    @Override
    public void updatePassword(String json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.updatePassword(Utils.createJson(json)), new RxSubscriber<>("member/member/updatePass", callback));
    }

    /**
     * List queries pass the ordered map to the service as it is, without Utils.createJson.
     */
    @Override
    public void getMessage(LinkedHashMap<String, Object> json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.getMessage(json), new RxSubscriber<>("/api/Jpush/getPushList/", callback));
    }

    @Override
    public void readMessage(String json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.readMessage(Utils.createJson(json)), new RxSubscriber<>("/api/Jpush/readPush/", callback));
    }

    @Override
    public void deleteMessage(String json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.deleteMessage(Utils.createJson(json)), new RxSubscriber<>("/api/Jpush/deletePush/", callback));
    }

    @Override
    public void addCollection(String json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.addCollection(Utils.createJson(json)), new RxSubscriber<>("/member/Memberstar/addStar/", callback));
    }

    @Override
    public void deleteCollection(String json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.deleteCollection(Utils.createJson(json)), new RxSubscriber<>("/member/Memberstar/deleteStar/", callback));
    }

    /**
     * Sends the map to the service as given, without Utils.createJson.
     */
    @Override
    public void getCollection(LinkedHashMap<String, Object> json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.getCollection(json), new RxSubscriber<>("/member/Memberstar/getStarList/", callback));
    }

    @Override
    public void addHistory(String json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.addHistory(Utils.createJson(json)), new RxSubscriber<>("/member/Memberhistory/addHistory/", callback));
    }

    @Override
    public void deleteHistory(String json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.deleteHistory(Utils.createJson(json)), new RxSubscriber<>("/member/Memberhistory/deleteHistory/", callback));
    }

    /**
     * Passes the map straight to getHistory, without Utils.createJson.
     */
    @Override
    public void getHistory(LinkedHashMap<String, Object> json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.getHistory(json), new RxSubscriber<>("/member/Memberhistory/getHistoryList/", callback));
    }

    @Override
    public void addComment(String json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.addComment(Utils.createJson(json)), new RxSubscriber<>("/member/Membercomment/addComment/", callback));
    }

    @Override
    public void deleteComment(String json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.deleteComment(Utils.createJson(json)), new RxSubscriber<>("/member/Membercomment/deleteComment/", callback));
    }

    /**
     * Sends the map to the service unchanged, without Utils.createJson.
     */
    @Override
    public void getComment(LinkedHashMap<String, Object> json, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.getComment(json), new RxSubscriber<>("/member/Membercomment/getCommentList/", callback));
    }

    /**
     * Uses the login service and sends no arguments; the session token reaches the server only
     * through the configured headers.
     */
    @Override
    public void logout(RxResultCallback<TMResponse> callback) {
        TMLoginAPIService apiService = tmApiManager.create(TMLoginAPIService.class);
        tmApiManager.call(apiService.logout(), new RxSubscriber<>("member/login/memberLogout", callback));
    }

    /**
     * Same pattern as logout: no arguments, only the headers configured on the current manager.
     */
    @Override
    public void cancellation(RxResultCallback<TMResponse> callback) {
        TMLoginAPIService apiService = tmApiManager.create(TMLoginAPIService.class);
        tmApiManager.call(apiService.cancellation(), new RxSubscriber<>("member/login/memberCancel", callback));
    }

    @Override
    public void getUploadConfig(String timeString, RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.getUploadConfig(Utils.createJson(timeString)), new RxSubscriber<>("/api/Upload/getUploadConfig", callback));
    }

    /**
     * Returns the raw result through an RxStringCallback instead of a parsed TMResponse.
     */
    @Override
    public void getUploadConfigV2(String timeString, RxStringCallback callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.getUploadConfigV2(Utils.createJson(timeString)), new RxSubscriber<>("/api/Upload/uploadConfigV2", callback));
    }

    @Override
    public void getUploadConfigV3(String timeString, RxStringCallback callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.getUploadConfigV3(Utils.createJson(timeString)), new RxSubscriber<>("/api/Upload/uploadConfigV3", callback));
    }
    /**
     * 配置上传
     * */

    @Override
    public void getUploadConfigK(String json, RxStringCallback callback) {
        // Calls the same service method and uses the same tag as getUploadConfig; only the
        // callback type differs.
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        tmApiManager.call(apiService.getUploadConfig(Utils.createJson(json)), new RxSubscriber<>("/api/Upload/getUploadConfig", callback));
    }

    /**
     * Sends the file as a multipart part named "file" under the given filename, together with a
     * second part that carries the upload type.
     */
    @Override
    public void fileUpload(String uploadType, File file, String filename
            , RxResultCallback<TMResponse> callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);

        // The whole file becomes the body, with content type multipart/form-data.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // TMEncryptBean.encrypt is a static flag that chooses between the encrypted and plain
        // service methods.
        if(TMEncryptBean.encrypt){
            // For uploadType "avatar", Gson produces {"upload_type":"avatar"}, and that text is
            // what gets encrypted.
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("upload_type",uploadType);
            Gson gson=new Gson();
            String jsonText=gson.toJson(jsonObject);
            // Uses the bean stored by getInstanceUpload, not the bean behind the manager's
            // headers.
            RequestBody type=Utils.createString(mTmEncryptBean.encrypt(jsonText));
            MultipartBody.Part pic = MultipartBody.Part.createFormData("file", filename, fileBody);
            tmApiManager.call(apiService.fileUpload(type, pic), new RxSubscriber<>("/api/Upload/fileUpload", callback));
        }else{
            // Without encryption, the upload type is sent as a plain string part through
            // fileUploadNoEn.
            MultipartBody.Part pic = MultipartBody.Part.createFormData("file", filename, fileBody);
            tmApiManager.call(apiService.fileUploadNoEn(Utils.createString(uploadType), pic), new RxSubscriber<>("/api/Upload/fileUpload", callback));
        }
    }

    /**
     * Same flow as fileUpload, with the same tag and service methods, but the result goes to an
     * RxStringCallback.
     */
    @Override
    public void fileUploadK(String uploadType, File file, String filename, RxStringCallback callback) {
        TMUserAPIService apiService = tmApiManager.create(TMUserAPIService.class);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The same static flag and stored bean as in fileUpload decide whether the upload type is
        // encrypted.
        if(TMEncryptBean.encrypt){
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("upload_type",uploadType);
            Gson gson=new Gson();
            String jsonText=gson.toJson(jsonObject);
            RequestBody type=Utils.createString(mTmEncryptBean.encrypt(jsonText));
            MultipartBody.Part pic = MultipartBody.Part.createFormData("file", filename, fileBody);
            tmApiManager.call(apiService.fileUpload(type, pic), new RxSubscriber<>("/api/Upload/fileUpload", callback));
        }else{
            // Plain branch: the upload type string is sent unencrypted through fileUploadNoEn.
            MultipartBody.Part pic = MultipartBody.Part.createFormData("file", filename, fileBody);
            tmApiManager.call(apiService.fileUploadNoEn(Utils.createString(uploadType), pic), new RxSubscriber<>("/api/Upload/fileUpload", callback));
        }
    }

}
