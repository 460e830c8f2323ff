/*
 * Declares the user center's HTTP endpoints as a Retrofit interface. Retrofit builds the
 * implementation at runtime, and each method ties one call to a path, a verb and a set of
 * parameters. Every method returns an RxJava Observable of the raw ResponseBody, so nothing is
 * sent until something subscribes, and reading the JSON and closing the body are left to the
 * caller. Most calls take a RequestBody that is already built, so the caller decides its field
 * names and encoding. Paths that start with a slash resolve against the host root of the base URL,
 * while the two without one, region.json and messageList, are appended to the base URL's own path.
 */
package com.pelnelix.ventures.usercenter.server.apiserver;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface TMUserAcAPIService {

    // 修改登陆密码
    @POST("/member/Member/updatePass")
    Observable<ResponseBody> updatePassword(@Body RequestBody body);

    // 绑定手机号
    @POST("/member/member/bindMobile")
    Observable<ResponseBody> bindMobile(@Body RequestBody body);

    // 修改手机号
    @POST("/Member/member/changeMobile")
    Observable<ResponseBody> changeMobile(@Body RequestBody body);

    // 检测更新
    @GET("/api/system/checkUpdateClient")
    Observable<ResponseBody> checkUpdateClient(@Query("version") String version, @Query("client_type") String client_type);


    // 上传文件 / 图片
    @POST("/api/Upload/imgUpload")
    @Multipart
    Observable<ResponseBody> uploadFile(@Part MultipartBody.Part file);

    // 提交认证信息接口
    @POST("/member/member/putCertificationdata")
    Observable<ResponseBody> putAuth(@Body RequestBody body);

    // 获取地址列表
    @POST("/member/member/getShippingaddresslist")
    Observable<ResponseBody> getAddressList(@Body RequestBody body);

    // 添加地址
    @POST("/member/member/addEditaddress")
    Observable<ResponseBody> addAddress(@Body RequestBody body);

    // 编辑地址
    @POST("/member/member/addEditaddress")
    Observable<ResponseBody> editAddress(@Body RequestBody body);

    // 删除地址
    @POST("/member/member/addressStatus")
    Observable<ResponseBody> deleteAddress(@Body RequestBody body);

    // 查看发送验证码接口
    @POST("/member/login/getVerify")
    Observable<ResponseBody> getVerifyPwd(@Body RequestBody body);

    // 问题反馈
    @POST("/Member/Memberopinion/addOpinionInfo")
    Observable<ResponseBody> addOpinionInfo(@Body RequestBody body);

    // 添加邀请
    @Headers("Content-Type: application/json")
    @POST("/api/Invite/addInvite")
    Observable<ResponseBody> addInvite(@Body RequestBody body);

    // 获取邀请配置
    @GET("/api/Invite/getConfigs")
    Observable<ResponseBody> getInviteConfigs();

    // 获取单位的邀请码
    @Headers("Content-Type: application/json")
    @POST("/api/Invite/getUnitInviteCode")
    Observable<ResponseBody> getUnitInviteCode(@Body RequestBody body);

    // 获取单位的邀请码V2
    @GET("/api/Invite/cCodes")
    Observable<ResponseBody> getUnitInviteCodeV2(@Query("search") String search);

    // 获取我的邀请码
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/api/Invite/getMyinviteInfo")
    Observable<ResponseBody> getMyinviteInfo();

    // 获取收藏 收藏历史 列表
    @GET("/Member/Memberstar/getStarList")
    Observable<ResponseBody> getStarList(@Query("index") int index, @Query("member_code") String member_code, @Query("page_size") int page_size, @Query("type") int type);

    // 获取收藏 和历史 数量
    @GET("/member/memberstar/countStarAndFootprint")
    Observable<ResponseBody> getStarAndFootprint(@Query("member_code") String member_code);

    // 获取页面配置
    @GET("/member/Personal/getConfigList")
    Observable<ResponseBody> getPersonalHomePageConfig();

    // 历史 / 收藏页面 内容删除
    @POST("/member/Memberfootprint/deleteFootprint")
    Observable<ResponseBody> deleteHistory(@Body RequestBody body);

    // 清空历史
    @POST("/member/Memberfootprint/clearFootprint")
    Observable<ResponseBody> clearHistory(@Body RequestBody body);
    // 清空收藏
    @POST("/member/Memberstar/clearStar")
    Observable<ResponseBody> clearCollection(@Body RequestBody body);
    // 批量删除
    @POST("/member/Memberstar/deleteStar")
    Observable<ResponseBody> deleteStarList(@Body RequestBody body);

    // 关注
    @POST("/member/Focus/focusOn")
    Observable<ResponseBody> focusOn(@Body RequestBody body);

    // 取消关注
    @POST("/member/Focus/focusOff")
    Observable<ResponseBody> focusOff(@Body RequestBody body);

    // 获取关注列表
    @GET("/member/Focus/getFocusList")
    Observable<ResponseBody> getFocusList(@QueryMap Map<String,Object> map);

    // 获取足迹
    @GET("/Member/Memberfootprint/getFootprintList")
    Observable<ResponseBody> getFootprintList(@Query("index") int index, @Query("member_code") String member_code, @Query("page_size") int page_size,
                                              @Query("get_time_list") int get_time_list, @Query("returnType") int params);

    // 获取省市区地址库
    @GET("public/jsonData/region.json")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> getRegionList();

    // 获取关于我们的文章
    @GET("/Member/Article/getAboutUsArticle")
    Observable<ResponseBody> getAboutUsArticle();

    // 获取隐私的文章
    @GET("/Member/Article/getPrivacyArticle")
    Observable<ResponseBody> getPrivacyArticle();
    // 获取救助的文章
    @GET("/Member/Article/getReliefArticle")
    Observable<ResponseBody> getReliefArticle();


    // 消息相关接口

    // 获取评论列表
    @GET("/member/Msgcenter/getMsgsList")
    Observable<ResponseBody> getMsgList(@QueryMap Map<String,Object> map);
    // 获取消息样式
    @GET("/member/Msgcenter/getStyle")
    Observable<ResponseBody> getMessageStyle();

    // 获取消息数量
    @GET("/member/Membermessagepush/MessageCount")
    Observable<ResponseBody> getMessageCount(@Query("member_id") int member_id);


    // 获取全部消息数量
    @GET("/member/Msgcenter/getAllCount")
    Observable<ResponseBody> getAllMessageCount();

    // 设置消息样式
    @Headers("Content-Type: application/json")
    @POST("/member/Msgcenter/setStyle")
    Observable<ResponseBody> setMessageStyle(@Body RequestBody  body);

    // 消息已读
    @Headers("Content-Type: application/json")
    @POST("/member/Msgcenter/readMsgsList")
    Observable<ResponseBody> setMessageRead(@Body RequestBody  body);

    // 每日签到
    @POST("/member/Member/memberPointSign")
    Observable<ResponseBody> memberPointSign(@Body RequestBody  body);

    // 获取签到和分享增加积分
    @GET("/member/Member/getMemberPointSign")
    Observable<ResponseBody> getMemberPointSign(@Query("member_code") String member_code);


    // 第三方登录（不要求手机号）
    @POST("/Member/login/anotherLogin")
    Observable<ResponseBody> thirdLoginNotRequestPhone(@Body RequestBody body);

    // 第三方登录
    @POST("/Member/login/anotherLoginV2")
    Observable<ResponseBody> thirdLogin(@Body RequestBody body);

    // 绑定已有信息
    @POST("/Member/login/bindOtherLoginInfo")
    Observable<ResponseBody> bindOtherLoginInfo(@Body RequestBody body);

    // 取消绑定
    @POST("/Member/Login/cancelBindInfo")
    Observable<ResponseBody> cancelBindInfo(@Body RequestBody body);




    // 获取消息列表
    @GET("member/membermessagepush/messageList")
    Observable<ResponseBody> messageList(@Query("page") int page, @Query("page_size") int page_size);

    // 发送消息
    @POST("/member/member/sendMsgV2")
    Observable<ResponseBody> sendMsgV2(@Body RequestBody body);

    // 获取公告列表
    @GET("/member/Membermessagepush/GetNoticeList")
    Observable<ResponseBody> getNoticeList(@Query("page") int page, @Query("page_size") int page_size, @Query("member_id") int member_id);

    // 获取提醒列表
    @GET("/member/Membermessagepush/getRemindList")
    Observable<ResponseBody> getRemindList(@Query("page") int page, @Query("page_size") int page_size, @Query("member_id") int member_id);

    // 更新用户审核状态
    @POST("/member/Member/updateMemberCheckStatus")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> updateMemberCheckStatus(@Body RequestBody body);
    // 是否用户审核
    @GET("/api/system/getMemberCheck")
    Observable<ResponseBody> isNeedMemberCheck();
    // 获取用户信息
    @GET("/api/Memberpage/getMemberpageOne")
    Observable<ResponseBody> getMemberPageOne();

    /**
     * This is a different endpoint from isNeedMemberCheck, which calls getMemberCheck under
     * /api/system instead of /member/Member. Neither method takes a parameter here.
     */
    @GET("/member/Member/getMemberCheck")
    Observable<ResponseBody> getMemberCheck() ;

    // 下载统计
    @GET("/api/Downloads/plus")
    Observable<ResponseBody> addDownload(@Query("type") String type);

    // 获取配置信息
    @GET("/api/Configs/getConfigs")
    Observable<ResponseBody> getConfigs();
    /**
     * This overload of getConfigs adds a token header for this call only, while the plain
     * getConfigs adds none from this interface. If token is null, Retrofit leaves the header out
     * instead of sending an empty value.
     */
    @GET("/api/Configs/getConfigs")
    Observable<ResponseBody> getConfigs(@Header("token") String token);

    /**
     * This is a plain GET with no parameters or headers of its own. The body comes back unread, so
     * the caller decides how to map it.
     */
    @GET("/api/system/getBackGroupPic")
    Observable<ResponseBody> getBackGroupPic();

    // 获取上传配置
    @POST("/api/Upload/getUploadConfig")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<ResponseBody> getUploadConfig(@Body RequestBody body);


    // 获取用户信息
    @GET("/member/Member/getMemberInfo")
    Observable<ResponseBody> getMemberInfoNew(@Query("member_code") String member_code);

    // 获取广告
    @GET("/member/adv/getAdvList")
    Observable<ResponseBody> getAdvList();


    // 获取其他用户信息
    @GET("/member/Member/getOtherMemberInfo")
    Observable<ResponseBody> getOtherMemberInfo(@Query("member_id") int member_id);

    // 阅读消息
    @POST("/member/Membermessagepush/MarkReadingStatus")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> markReadingStatus(@Body RequestBody body);

    // 提醒阅读
    @POST("/member/Membermessagepush/remindReading")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> remindReading(@Body RequestBody body);

    // 公告已读
    @POST("/member/Membermessagepush/readNoticeList")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> setNoticeRead();

    // 设置提醒配置
    @POST("/system/Membermessagepush/setRemindMessage")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> setRemindMessage(@Body RequestBody body);

    // 添加位置信息
    @POST("/system/Member/addLocationInfo")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> addLocationInfo(@Body RequestBody body);

    // 获取弹框列表
    @POST("/Api/Popup/getPopupList")
    Observable<ResponseBody> getPopupList(@Header("token") String token, @Body RequestBody body);

    /**
     * This has the same path as the getPopupList above, but without the token header. Java picks
     * the overload by argument count, so getPopupList(body) sends no token and getPopupList(token,
     * body) does. Neither declares a Content-Type, so the RequestBody's own media type goes out.
     */
    @POST("/Api/Popup/getPopupList")
    Observable<ResponseBody> getPopupList(@Body RequestBody body);
}
