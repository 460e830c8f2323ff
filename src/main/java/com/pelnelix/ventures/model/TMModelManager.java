/*
 * Serves as one entry point for configuration, login and user-account requests by implementing all
 * three model interfaces and forwarding each call to TMIConfigModelImpl, TMILoginModelImpl or
 * TMIUserModelImpl. The shared instance is created lazily, while the static context is replaced on
 * every getInstance call, so each delegated request uses whichever context was passed most
 * recently. Many login and user calls create a new TMEncryptBean and pass its encrypt header when
 * obtaining the implementation, others use the plain getInstance, uploads hand over the whole
 * bean, and sendMsgV2 and the OAuth calls go through getInstanceTemp. Callbacks are passed through
 * as given, so results come straight from the implementations.
 */
package com.pelnelix.ventures.model;

import android.content.Context;

import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMUserCallback;
import com.pelnelix.ventures.api.callback.TMValidateCodeCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.TMValidateCode;
import com.pelnelix.ventures.inf.TMIConfigModel;
import com.pelnelix.ventures.inf.TMILoginModel;
import com.pelnelix.ventures.inf.TMIUserModel;
import com.pelnelix.ventures.inf.impl.TMIConfigModelImpl;
import com.pelnelix.ventures.inf.impl.TMILoginModelImpl;
import com.pelnelix.ventures.inf.impl.TMIUserModelImpl;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;

import java.io.File;
import java.util.LinkedHashMap;

public class TMModelManager implements TMIConfigModel, TMILoginModel, TMIUserModel {

    /**
     * Created on the first getInstance call and reused afterwards; the class has no instance
     * fields, so all shared state lives in these statics.
     */
    static TMModelManager instance;
    /**
     * Every method below passes this on to an implementation, so it stays null until getInstance
     * has run at least once.
     */
    static Context mContext;

    public static TMModelManager getInstance(Context context) {
        // Assigned before the null check, so a later caller's context replaces an earlier one even
        // when the instance already exists.
        mContext = context;
        if (instance == null) {
            instance = new TMModelManager();
        }
        return instance;
    }

    @Override
    public void getConfig(String url, RxStringCallback callback) {
        // Config calls take no encrypt header and pass the URL or extra string and the callback
        // straight through.
        TMIConfigModelImpl.getInstance(mContext).getConfig(url, callback);
    }

    @Override
    public void getImageSuffix(String extra, RxStringCallback callback) {
        TMIConfigModelImpl.getInstance(mContext).getImageSuffix(extra, callback);
    }

    @Override
    public void login(String extra, TMUserCallback<TMUser> callback) {
        // A new bean is built for each request rather than shared between calls, and only its
        // header reaches the login implementation.
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMILoginModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).login(extra, callback);
    }

    @Override
    public void register(String url, RxStringCallback callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMILoginModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).register(url, callback);
    }

    @Override
    public void logout(RxResultCallback<TMResponse> callback) {
        // Logout and cancellation use the header-less getInstance overload.
        TMIUserModelImpl.getInstance(mContext).logout(callback);
    }

    @Override
    public void cancellation(RxResultCallback<TMResponse> callback) {
        TMIUserModelImpl.getInstance(mContext).cancellation(callback);
    }

    @Override
    public void getValidateCode(String extra, TMValidateCodeCallback<TMValidateCode> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        // Only this request sets tempEncrypt before the header is read, so the validate-code call
        // gets a header built with that flag on while every other encrypted call leaves the bean's
        // default.
        tempEncryptBean.tempEncrypt = true;
        TMILoginModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).getValidateCode(extra, callback);
    }

    @Override
    public void loginThird(String extra, TMUserCallback<TMUser> callback) {
        // Unlike login and register, third-party login uses the overload without an encrypt
        // header.
        TMILoginModelImpl.getInstance(mContext).loginThird(extra, callback);
    }

    @Override
    public void updateMember(String extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        // Whether a user call sends a header is fixed per method here, not chosen at runtime; this
        // one uses the two-argument getInstance.
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).updateMember(extra, callback);
    }

    @Override
    public void checkPass(String extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).checkPass(extra, callback);
    }

    @Override
    public void changeHeadPic(String extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).changeHeadPic(extra, callback);
    }

    @Override
    public void changeHeadPic(String extra, RxStringCallback callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).changeHeadPic(extra, callback);
    }

    @Override
    public void checkCode(String extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).checkCode(extra, callback);
    }

    @Override
    public void updatePassword(String extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).updatePassword(extra, callback);
    }

    @Override
    public void getMessage(LinkedHashMap<String, Object> extra, RxResultCallback<TMResponse> callback) {
        // Message calls all skip the encrypt header; the LinkedHashMap is handed on as given,
        // keeping its insertion order.
        TMIUserModelImpl.getInstance(mContext).getMessage(extra, callback);
    }

    @Override
    public void readMessage(String extra, RxResultCallback<TMResponse> callback) {
        TMIUserModelImpl.getInstance(mContext).readMessage(extra, callback);
    }

    @Override
    public void deleteMessage(String extra, RxResultCallback<TMResponse> callback) {
        TMIUserModelImpl.getInstance(mContext).deleteMessage(extra, callback);
    }

    @Override
    public void addCollection(String extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).addCollection(extra, callback);
    }

    @Override
    public void deleteCollection(String extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).deleteCollection(extra, callback);
    }

    @Override
    public void getCollection(LinkedHashMap<String, Object> extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        // Collection adds, deletes and reads all send the header, unlike the message calls above.
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).getCollection(extra, callback);
    }

    @Override
    public void addHistory(String extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).addHistory(extra, callback);
    }

    @Override
    public void deleteHistory(String extra, RxResultCallback<TMResponse> callback) {
        // deleteHistory skips the header even though addHistory and getHistory send one.
        TMIUserModelImpl.getInstance(mContext).deleteHistory(extra, callback);
    }

    @Override
    public void getHistory(LinkedHashMap<String, Object> extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).getHistory(extra, callback);
    }

    @Override
    public void addComment(String extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).addComment(extra, callback);
    }

    @Override
    public void deleteComment(String extra, RxResultCallback<TMResponse> callback) {
        // deleteComment likewise skips the header, while adding and reading comments send one.
        TMIUserModelImpl.getInstance(mContext).deleteComment(extra, callback);
    }

    @Override
    public void getComment(LinkedHashMap<String, Object> extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).getComment(extra, callback);
    }

    @Override
    public void getUploadConfig(String extra, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        // The upload-config variants differ in method name and callback type; each sends the
        // encrypt header.
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).getUploadConfig(extra, callback);
    }

    @Override
    public void getUploadConfigV2(String extra, RxStringCallback callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).getUploadConfigV2(extra, callback);
    }

    @Override
    public void getUploadConfigV3(String extra, RxStringCallback callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).getUploadConfigV3(extra, callback);
    }

    @Override
    public void getUploadConfigK(String extra, RxStringCallback callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        TMIUserModelImpl.getInstance(mContext, tempEncryptBean.getEncryptHeader()).getUploadConfigK(extra, callback);
    }

    @Override
    public void fileUpload(String extra, File file, String filePath, RxResultCallback<TMResponse> callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        // Upload calls give getInstanceUpload the whole bean instead of just its header.
        TMIUserModelImpl.getInstanceUpload(mContext, tempEncryptBean).fileUpload(extra, file, filePath, callback);
    }

    @Override
    public void fileUploadK(String extra, File file, String filePath, RxStringCallback callback) {
        final TMEncryptBean tempEncryptBean = new TMEncryptBean();
        // Same path as fileUpload, with the result delivered as a string callback.
        TMIUserModelImpl.getInstanceUpload(mContext, tempEncryptBean).fileUploadK(extra, file, filePath, callback);
    }

    @Override
    public void sendMsgV2(String extra, RxStringCallback callback) {
        // sendMsgV2 and both OAuth calls use getInstanceTemp with only the context, and no bean is
        // created.
        TMILoginModelImpl.getInstanceTemp(mContext).sendMsgV2(extra, callback);
    }

    @Override
    public void thirdOauth2Login(String data, RxStringCallback callback) {
        TMILoginModelImpl.getInstanceTemp(mContext).thirdOauth2Login(data, callback);
    }

    @Override
    public void thirdOauth2Bind(String data, String extra, RxStringCallback callback) {
        // Both the data and extra strings are handed on unchanged to the bind call.
        TMILoginModelImpl.getInstanceTemp(mContext).thirdOauth2Bind(data, extra, callback);
    }

    @Override
    public void getConfigs(RxStringCallback callback) {
        // getConfigs is served by the login implementation through its plain getInstance, not by
        // TMIConfigModelImpl.
        TMILoginModelImpl.getInstance(mContext).getConfigs(callback);
    }


}
