/*
 * Sends the logged-in member's account, address, message, follow and upload requests to the server
 * through one shared TMApiManager. A getInstance overload builds that manager and keeps it in a
 * static field next to a lazily created singleton. The manager is set up with the base URL, the
 * RxJava2 call adapter, the Gson converter, interceptors, an SSL socket factory and headers that
 * carry the stored token. Each request method creates a TMUserAcAPIService proxy from the manager
 * and shapes its arguments for the service method. It then hands the call, with a RxSubscriber
 * built from an endpoint path and the caller's callback, to TMApiManager.call, so results reach
 * the caller only through that callback. A getInstance overload has to run before any request
 * method, and whichever overload ran last decides the headers every later request carries.
 */
package com.pelnelix.ventures.usercenter.server.impl;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.apiserver.TMUserAcAPIService;
import com.pelnelix.ventures.usercenter.server.bean.BaseModel;
import com.pelnelix.ventures.usercenter.server.bean.CommentMessageModel;
import com.pelnelix.ventures.usercenter.server.bean.FocusFansModel;
import com.pelnelix.ventures.usercenter.server.bean.FocusMessageModel;
import com.pelnelix.ventures.usercenter.server.bean.OtherMemberInfoBean;
import com.pelnelix.ventures.usercenter.server.bean.PersonalHomePageConfigBean;
import com.pelnelix.ventures.usercenter.server.bean.PraiseCollectionMessageModel;
import com.pelnelix.ventures.usercenter.server.bean.UserAddressList;
import com.pelnelix.ventures.usercenter.server.callback.RxUCCommonCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements TMLoginedUserAjaxModel. The methods taking RxStringCallback and those taking
 * RxUCCommonCallback follow the same call path; they differ only in the callback's result type,
 * which RxSubscriber's inferred type argument follows.
 */
public class TMLoginedUserAjaxModelImpl implements TMLoginedUserAjaxModel{

    /**
     * Created on the first getInstance call and never replaced afterwards, so every caller shares
     * one object whichever Context it passed.
     */
    static TMLoginedUserAjaxModelImpl  instance;
    /**
     * Replaced on every getInstance call, unlike instance. It stays null until the first such
     * call, so a request method invoked before then throws NullPointerException when it
     * dereferences this field.
     */
    static TMApiManager mTMApiManager;


    //初始化TMApiManager
    public static TMLoginedUserAjaxModelImpl getInstance(Context context) {
        // The token is read from shared preferences each time this runs, so a token saved later
        // reaches the request headers only once getInstance is called again.
        Map map = new HashMap();
        map.put("token", TMSharedPUtil.getTMToken(context));
        if (instance == null) {
            instance = new TMLoginedUserAjaxModelImpl();
        }
        // A fresh manager is built on each call even when instance already exists, which means
        // references handed out earlier also switch to it. The token map is added as a header set
        // alongside the encrypted header set from TMEncryptBean. The SSL socket factory is built
        // from the application context rather than the passed one.
        mTMApiManager = new TMApiManager.Builder(context)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new EncryptInterceptor(context))
                .addInterceptor(new LogInterceptor())
                .addInterceptor(new EncryptInterceptor(context))
                .addCache(false)
                .addHeader(map)
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(context.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .build();
        return instance;
    }

    /**
     * Works like the one-argument overload but sends the caller's own header map. The token is
     * written into that map itself, so the caller's map is modified and any "token" entry it
     * already held is overwritten. For example, {"lang":"en","token":"x"} comes out with "token"
     * set to the stored token. A null map throws NullPointerException before anything is built.
     */
    public static TMLoginedUserAjaxModelImpl getInstance(Context context, Map<String, String> mapCustom) {

        mapCustom.put("token", TMSharedPUtil.getTMToken(context));
        if (instance == null) {
            instance = new TMLoginedUserAjaxModelImpl();
        }
        // Because the static field is replaced here, header entries from an earlier one-argument
        // call are no longer sent by any request; only this map and the TMEncryptBean headers
        // remain.
        mTMApiManager = new TMApiManager.Builder(context)
                .baseUrl(TMServerConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCache(false)
                .addHeader(mapCustom)
                .addInterceptor(new EncryptInterceptor(context))
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(context.getApplicationContext()))
                .addHeader(new TMEncryptBean().getEncryptHeaderNew())
                .build();
        return instance;
    }

    @Override
    public void bindOtherLoginInfo(String request, RxStringCallback callback) {
        // A new service proxy is created from the current manager on every call rather than
        // cached, so each request goes through whichever manager the last getInstance call built.
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        // The call object is built before RxSubscriber sees the path string, so that string cannot
        // change which request is sent; it only travels with the callback.
        mTMApiManager.call(apiService.bindOtherLoginInfo(Utils.createJson(request)), new RxSubscriber<>("/Member/login/bindOtherLoginInfo", callback));
    }

    @Override
    public void cancelBindInfo(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.cancelBindInfo(Utils.createJson(request)), new RxSubscriber<>("/Member/Login/cancelBindInfo", callback));
    }

    @Override
    public void addOpinionInfo(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.addOpinionInfo(Utils.createJson(request)), new RxSubscriber<>("/Member/Memberopinion/addOpinionInfo", callback));
    }

    @Override
    public void getStarList(int index, String member_code, int page_size, int type, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getStarList(index, member_code, page_size, type), new RxSubscriber<>("/Member/Memberstar/getStarList", callback));
    }

    @Override
    public void getFootprintList(int index, String member_code, int page_size, int get_time_list, int returnType, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getFootprintList(index, member_code, page_size, get_time_list, returnType), new RxSubscriber<>("/Member/Memberfootprint/getFootprintList", callback));
    }

    @Override
    public void changeMobile(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.changeMobile(Utils.createJson(request)), new RxSubscriber<>("/Member/member/changeMobile", callback));
    }

    @Override
    public void getPrivacyArticle(RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getPrivacyArticle(), new RxSubscriber<>("/Member/Article/getPrivacyArticle", callback));
    }

    @Override
    public void messageList(int page, int page_size, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.messageList(page, page_size), new RxSubscriber<>("member/membermessagepush/messageList", callback));
    }

    @Override
    public void getAboutUsArticle(RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getAboutUsArticle(), new RxSubscriber<>("/Member/Article/getAboutUsArticle", callback));
    }

    @Override
    public void getMemberInfoNew(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getMemberInfoNew(request), new RxSubscriber<>("/member/Member/getMemberInfo", callback));
    }

    @Override
    public void getMemberPointSign(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getMemberPointSign(request), new RxSubscriber<>("/member/Member/getMemberPointSign", callback));
    }

    @Override
    public void memberPointSign(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.memberPointSign(Utils.createJson(request)), new RxSubscriber<>("/member/Member/memberPointSign", callback));
    }

    @Override
    public void getStarAndFoot(String request, RxStringCallback callback) {
        // Calls the service method getStarAndFootprint, and the string again goes through
        // unconverted.
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getStarAndFootprint(request), new RxSubscriber<>("/member/memberstar/countStarAndFootprint", callback));
    }

    @Override
    public void deleteStarList(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.deleteStarList(Utils.createJson(request)), new RxSubscriber<>("/member/Memberstar/deleteStar", callback));
    }

    @Override
    public void deleteHistory(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.deleteHistory(Utils.createJson(request)), new RxSubscriber<>("/member/Memberfootprint/deleteFootprint", callback));
    }

    @Override
    public void clearHistory(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.clearHistory(Utils.createJson(request)), new RxSubscriber<>("/member/Memberfootprint/clearFootprint", callback));
    }

    @Override
    public void clearCollection(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.clearCollection(Utils.createJson(request)), new RxSubscriber<>("/member/Memberstar/clearStar", callback));
    }

    @Override
    public void getAddressList(int member_id, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        JsonObject object = new JsonObject();
        object.addProperty("member_id", member_id);
        mTMApiManager.call(apiService.getAddressList(Utils.createJson(object.toString())), new RxSubscriber<>("/member/member/getShippingaddresslist", callback));
    }

    @Override
    public void addAddress(UserAddressList.UserAddressBean bean, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        JsonObject object = new JsonObject();
        object.addProperty("id", bean.getId());
        object.addProperty("real_name", bean.getReal_name());
        object.addProperty("mobile", bean.getMobile());
        object.addProperty("country", bean.getCountry());
        object.addProperty("province", bean.getProvince());
        object.addProperty("city", bean.getCity());
        object.addProperty("district", bean.getDistrict());
        object.addProperty("details", bean.getDetails());
        object.addProperty("is_default", bean.getIs_default());
        mTMApiManager.call(apiService.addAddress(Utils.createJson(object.toString())), new RxSubscriber<>("/member/member/addEditaddress", callback));
    }

    @Override
    public void editAddress(UserAddressList.UserAddressBean bean, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        JsonObject object = new JsonObject();
        object.addProperty("id", bean.getId());
        object.addProperty("real_name", bean.getReal_name());
        object.addProperty("mobile", bean.getMobile());
        object.addProperty("country", bean.getCountry());
        object.addProperty("province", bean.getProvince());
        object.addProperty("city", bean.getCity());
        object.addProperty("district", bean.getDistrict());
        object.addProperty("details", bean.getDetails());
        object.addProperty("is_default", bean.getIs_default());
        mTMApiManager.call(apiService.editAddress(Utils.createJson(object.toString())), new RxSubscriber<>("/member/member/addEditaddress", callback));
    }

    @Override
    public void deleteAddress(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        // Because request is a String, the id stays a JSON string. For example, "17" gives
        // {"id":"17","status":0}, with status as the number 0.
        JsonObject object = new JsonObject();
        object.addProperty("id", request);
        object.addProperty("status", 0);//deleted
        mTMApiManager.call(apiService.deleteAddress(Utils.createJson(object.toString())), new RxSubscriber<>("/member/member/addressStatus", callback));
    }

    @Override
    public void uploadFile(File file, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        mTMApiManager.call(apiService.uploadFile(part), new RxSubscriber<>("/api/Upload/imgUpload", callback));
    }

    @Override
    public void putAuth(String member_real_name, String idcard_number, String pic_idcard_z, String pic_idcard_f, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        JsonObject object = new JsonObject();
        object.addProperty("member_real_name", member_real_name);
        object.addProperty("idcard_number", idcard_number);
        object.addProperty("pic_idcard_z", pic_idcard_z);
        object.addProperty("pic_idcard_f", pic_idcard_f);
        mTMApiManager.call(apiService.putAuth(Utils.createJson(object.toString())), new RxSubscriber<>("/member/member/putCertificationdata", callback));
    }

    @Override
    public void updatePassword(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.updatePassword(Utils.createJson(request)), new RxSubscriber<>("/member/Member/updatePass", callback));
    }

    @Override
    public void bindMobile(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.bindMobile(Utils.createJson(request)), new RxSubscriber<>("/member/member/bindMobile", callback));
    }

    @Override
    public void getUploadConfig(String client_name, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        JsonObject object = new JsonObject();
        object.addProperty("client_name", client_name);
        mTMApiManager.call(apiService.getUploadConfig(Utils.createJson(object.toString())), new RxSubscriber<>("/api/Upload/getUploadConfig", callback));
    }

    @Override
    public void getMyInviteInfo(RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getMyinviteInfo(), new RxSubscriber<>("/api/Invite/getMyinviteInfo", callback));
    }

    @Override
    public void addInvite(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.addInvite(Utils.createJson(request)), new RxSubscriber<>("/api/Invite/addInvite", callback));
    }

    @Override
    public void addLocationInfo(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.addLocationInfo(Utils.createJson(request)), new RxSubscriber<>("/system/Member/addLocationInfo", callback));
    }

    @Override
    public void getMessageCount(int member_id, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getMessageCount(member_id), new RxSubscriber<>("/member/Membermessagepush/MessageCount", callback));
    }

    @Override
    public void getNoticeList(int page, int page_size, int member_id, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getNoticeList(page, page_size, member_id), new RxSubscriber<>("/member/Membermessagepush/GetNoticeList", callback));
    }

    @Override
    public void getRemindList(int page, int page_size, int member_id, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getRemindList(page, page_size, member_id), new RxSubscriber<>("/member/Membermessagepush/GetNoticeList", callback));
    }

    @Override
    public void markReadingStatus(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.markReadingStatus(Utils.createJson(request)), new RxSubscriber<>("/member/Membermessagepush/MarkReadingStatus", callback));
    }

    @Override
    public void remindReading(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.remindReading(Utils.createJson(request)), new RxSubscriber<>("/member/Membermessagepush/remindReading", callback));
    }

    @Override
    public void setRemindMessage(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.setRemindMessage(Utils.createJson(request)), new RxSubscriber<>("/system/Membermessagepush/setRemindMessage", callback));
    }

    @Override
    public void getRegionList(RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getRegionList(), new RxSubscriber<>("public/jsonData/region.json", callback));
    }

    @Override
    public void getMemberCheck(RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getMemberCheck(), new RxSubscriber<>("/member/Member/getMemberCheck", callback));
    }

    @Override
    public void updateMemberCheckStatus(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.updateMemberCheckStatus(Utils.createJson(request)), new RxSubscriber<>("/member/Member/updateMemberCheckStatus", callback));
    }

    @Override
    public void isNeedMemberCheck(RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.isNeedMemberCheck(), new RxSubscriber<>("/member/Member/getMemberCheck", callback));
    }

    @Override
    public void getAllMessageCount(RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getAllMessageCount(), new RxSubscriber<>("/member/Msgcenter/getAllCount", callback));
    }

    @Override
    public void getMessageStyle(RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getMessageStyle(), new RxSubscriber<>("/member/Msgcenter/getStyle", callback));
    }

    @Override
    public void setMessageStyle(String request, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.setMessageStyle(Utils.createJson(request)), new RxSubscriber<>("/member/Msgcenter/setStyle", callback));
    }

    @Override
    public void setMessageRead(String msgType, RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.setMessageRead(Utils.createJson(msgType)), new RxSubscriber<>("/member/Msgcenter/readMsgsList", callback));
    }

    @Override
    public void setNoticeRead(RxStringCallback callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.setNoticeRead(), new RxSubscriber<>("/member/Membermessagepush/readNoticeList", callback));
    }

    @Override
    public void getOtherMemberInfo(int other_member_id, RxUCCommonCallback<BaseModel<OtherMemberInfoBean>> callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getOtherMemberInfo(other_member_id), new RxSubscriber<>("/member/Member/getOtherMemberInfo", callback));
    }

    @Override
    public void getPersonalHomePageConfig(RxUCCommonCallback<BaseModel<PersonalHomePageConfigBean>> callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getPersonalHomePageConfig(), new RxSubscriber<>("/member/Personal/getConfigList", callback));
    }

    @Override
    public void focusOn(String request, RxUCCommonCallback<BaseModel<Object>> callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.focusOn(Utils.createJson(request)), new RxSubscriber<>("/member/Focus/focusOn", callback));
    }

    @Override
    public void focusOff(String request, RxUCCommonCallback<BaseModel<Object>> callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.focusOff(Utils.createJson(request)), new RxSubscriber<>("/member/Focus/focusOff", callback));
    }

    @Override
    public void getPraiseCollectionMsgList(Map<String, Object> request, RxUCCommonCallback<BaseModel<PraiseCollectionMessageModel>> callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getMsgList(request), new RxSubscriber<>("/member/Msgcenter/getMsgsList", callback));
    }

    @Override
    public void getCommentMsgList(Map<String, Object> request, RxUCCommonCallback<BaseModel<CommentMessageModel>> callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getMsgList(request), new RxSubscriber<>("/member/Msgcenter/getMsgsList", callback));
    }

    @Override
    public void getFocusMsgList(Map<String, Object> request, RxUCCommonCallback<BaseModel<FocusMessageModel>> callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getMsgList(request), new RxSubscriber<>("/member/Msgcenter/getMsgsList", callback));
    }

    @Override
    public void getFocusList(Map<String, Object> request, RxUCCommonCallback<BaseModel<FocusFansModel>> callback) {
        TMUserAcAPIService apiService = mTMApiManager.create(TMUserAcAPIService.class);
        mTMApiManager.call(apiService.getFocusList(request), new RxSubscriber<>("/member/Focus/getFocusList", callback));
    }
}
