/*
 * Retrofit declarations for a member's account and content. They cover upload configuration in
 * three versions, file upload, profile edits, password and code checks, and member lookup. They
 * also cover the collection, comment, push-message and browsing-history lists. Every call returns
 * the raw response body as an Observable and leaves parsing to the caller. Each list is read with
 * a GET whose query map supplies the parameters, and each add, read or delete is a POST with a
 * body the caller builds.
 */
package com.pelnelix.ventures.service;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface TMUserAPIService {

    /*获取ds接口*/
    @Headers({"Content-Type: application/json"})
    @POST("/api/Upload/getUploadConfig")
    io.reactivex.Observable<ResponseBody> getUploadConfig(@Body RequestBody body);

    /*获取ds接口v2*/
    @Headers({"Content-Type: application/json"})
    @POST("/api/Upload/uploadConfigV2")
    io.reactivex.Observable<ResponseBody> getUploadConfigV2(@Body RequestBody body);

    /*获取ds接口v3*/
    @Headers({"Content-Type: application/json"})
    @POST("/api/Upload/uploadConfigV3")
    io.reactivex.Observable<ResponseBody> getUploadConfigV3(@Body RequestBody body);

    /*获取上传文件*/
    @Multipart
    @POST("/api/Upload/fileUpload")
    @Streaming
    io.reactivex.Observable<ResponseBody> fileUpload(@Part("tm_encrypt_data") RequestBody tm_encrypt_data,
                                                     @Part MultipartBody.Part part);

    /*上传不需要加密的文件*/
    @Multipart
    @POST("/api/Upload/fileUpload")
    @Streaming
    io.reactivex.Observable<ResponseBody> fileUploadNoEn(@Part("upload_type") RequestBody body,
                                                         @Part MultipartBody.Part part);

    /*修改签名 修改性别 修改昵称*/
    @POST("member/member/updateMember")
    io.reactivex.Observable<ResponseBody> updateMember(@Body RequestBody body);

    /*获取会员信息*/
    @GET("/member/Member/getMemberInfo")
    io.reactivex.Observable<ResponseBody> getMemberInfoNew(@Query("member_code") String member_code);

    /*修改密码*/
    @POST("member/member/updatePass")
    io.reactivex.Observable<ResponseBody> updatePassword(@Body RequestBody body);

    /*更改头像*/
    @POST("member/member/changeHeadPic")
    io.reactivex.Observable<ResponseBody> changeHeadPic(@Body RequestBody body);

    /*检查验证码*/
    @POST("member/member/checkCode")
    io.reactivex.Observable<ResponseBody> checkCode(@Body RequestBody body);

    /*检查旧密码是否正确*/
    @POST("member/member/checkPass")
    io.reactivex.Observable<ResponseBody> checkPass(@Body RequestBody body);

    /*获取收藏列表*/
    @GET("/member/Memberstar/getStarList/")
    io.reactivex.Observable<ResponseBody> getCollection(@QueryMap Map<String, Object> map);

    /*添加收藏*/
    @POST("/member/Memberstar/addStar/")
    io.reactivex.Observable<ResponseBody> addCollection(@Body RequestBody body);

    /*删除收藏*/
    @POST("/member/Memberstar/deleteStar/")
    io.reactivex.Observable<ResponseBody> deleteCollection(@Body RequestBody body);

    /*获取评论列表*/
    @GET("/member/Membercomment/getCommentList/")
    io.reactivex.Observable<ResponseBody> getComment(@QueryMap Map<String, Object> map);

    /*删除评论*/
    @POST("/member/Membercomment/deleteComment/")
    io.reactivex.Observable<ResponseBody> deleteComment(@Body RequestBody body);

    /*添加评论*/
    @POST("/member/Membercomment/addComment/")
    io.reactivex.Observable<ResponseBody> addComment(@Body RequestBody body);

    /*获取推送列表*/
    @GET("/api/Jpush/getPushList/")
    io.reactivex.Observable<ResponseBody> getMessage(@QueryMap Map<String, Object> map);

    /*读取推送*/
    @POST("/api/Jpush/readPush/")
    io.reactivex.Observable<ResponseBody> readMessage(@Body RequestBody body);

    /*删除推送*/
    @POST("/api/Jpush/deletePush/")
    io.reactivex.Observable<ResponseBody> deleteMessage(@Body RequestBody body);

    /*获取浏览记录列表*/
    @GET("/member/Memberhistory/getHistoryList/")
    io.reactivex.Observable<ResponseBody> getHistory(@QueryMap Map<String, Object> map);

    /*添加浏览记录*/
    @POST("/member/Memberhistory/addHistory/")
    io.reactivex.Observable<ResponseBody> addHistory(@Body RequestBody body);

    /*删除浏览记录*/
    @POST("/member/Memberhistory/deleteHistory/")
    io.reactivex.Observable<ResponseBody> deleteHistory(@Body RequestBody body);
}
