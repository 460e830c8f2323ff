/*
 * Declares the Retrofit service for this module's feed, note, comment, follow and profile
 * requests. Each method is bound to a path relative to the base URL of the Retrofit instance that
 * creates it. Every reply is parsed into BaseEntity and handed back as an RxJava Observable, and
 * the HTTP call is made only when that Observable is subscribed. Most methods are form posts: each
 * key and value in the @FieldMap map becomes a form field, so the caller's map alone decides which
 * parameters are sent.
 */
package com.tm.zl01xsq_yrpwrmodule.bases;

import com.tm.zl01xsq_yrpwrmodule.activitys.others.concern.ConcernSearchBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedCommentBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.PersonalInfoBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.personalDongBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFans.PersonalFansBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus.PersonalFocusBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.home.TopicBannerBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.home.TopicGridBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.home.TopicRecyBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd.TopicAddBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BaseManage {

    //首页分类布局
    @FormUrlEncoded
    @POST("CategoryIndex")
    Observable<BaseEntity<List<TopicGridBean>>> getTopicGrid(@FieldMap Map<String, String> map);


    //分类笔记列表
    @FormUrlEncoded
    @POST("CateNoteList")
    Observable<BaseEntity<List<TopicRecyBean>>> getCateList(@FieldMap Map<String, String> map);

    //中间置顶部分数据接口
    @FormUrlEncoded
    @POST("TopNoteList")
    Observable<BaseEntity<List<TopicRecyBean>>> getTopicRecy(@FieldMap Map<String, String> map);

    //中间精选部分数据接口
    @FormUrlEncoded
    @POST("ChoiceNoteList")
    Observable<BaseEntity<List<TopicRecyBean>>> getChoiceRecy(@FieldMap Map<String, String> map);

    //发布页面 list
    @FormUrlEncoded
    @POST("CategoryList")
    Observable<BaseEntity<TopicAddBean>> getTopicAdds(@FieldMap Map<String, String> map);

    //圈子笔记列表
    @FormUrlEncoded
    @POST("CirclesNoteList")
    Observable<BaseEntity<List<TopicRecyBean>>> getCircleRecy(@FieldMap Map<String, String> map);

    //首页banner数据
    @GET("banner")
    Observable<BaseEntity<List<TopicBannerBean>>> getTopicBanner();

    //点赞
    @FormUrlEncoded
    @POST("Hits")
    Observable<BaseEntity> setTopicZan(@FieldMap Map<String, String> map);

    //取消点赞
    @FormUrlEncoded
    @POST("CancelHits")
    Observable<BaseEntity> setTopicCancleZan(@FieldMap Map<String, String> map);

    //详情界面头部信息
    @FormUrlEncoded
    @POST("NoteDetail")
    Observable<BaseEntity<DetailedBean>> getDetailedInfo(@FieldMap Map<String, String> map);

    //详情界面评论数据
    @FormUrlEncoded
    @POST("NoteComment")
    Observable<BaseEntity<List<DetailedCommentBean>>> getDetailedComment(@FieldMap Map<String, String> map);

    //详情界面次级评论数据
    @FormUrlEncoded
    @POST("SecComment")
    Observable<BaseEntity<List<DetailedCommentBean.ChildrenBean>>> getSecondComment(@FieldMap Map<String, String> map);

    //取消关注用户
    @FormUrlEncoded
    @POST("CancelFollow")
    Observable<BaseEntity> cancelFollow(@FieldMap Map<String, String> map);

    //关注用户
    @FormUrlEncoded
    @POST("Follow")
    Observable<BaseEntity> setFollow(@FieldMap Map<String, String> map);

    //笔记阅读量添加
    @FormUrlEncoded
    @POST("NoteRead")
    Observable<BaseEntity> setNoteReadAdd(@FieldMap Map<String, String> map);

    //私享设置
    @FormUrlEncoded
    @POST("PrivateStatus")
    Observable<BaseEntity> setPrivateStatus(@FieldMap Map<String, String> map);

    //举报笔记
    @FormUrlEncoded
    @POST("ReportNote")
    Observable<BaseEntity> setReportNote(@FieldMap Map<String, String> map);

    //删除笔记
    @FormUrlEncoded
    @POST("DeleteNote")
    Observable<BaseEntity> toDeleteNote(@FieldMap Map<String, String> map);

    //删除评论、回复
    @FormUrlEncoded
    @POST("DeleteComment")
    Observable<BaseEntity> toDeleteComment(@FieldMap Map<String, String> map);

    //查看是否关注
    @FormUrlEncoded
    @POST("CheakFollow")
    Observable<BaseEntity<String>> getCheakFollow(@FieldMap Map<String, String> map);

    //个人动态列表
    @FormUrlEncoded
    @POST("PersonalTidings")
    Observable<BaseEntity<List<personalDongBean>>> getPersonalTidings(@FieldMap Map<String, String> map);

    //发布笔记（表单）
    @FormUrlEncoded
    @POST("NoteUpload")
    Observable<BaseEntity> setPosting(@FieldMap Map<String, String> map);

    //发布笔记（请求体）
    @POST("NoteUpload")
    Observable<BaseEntity> setPosting(@Body RequestBody body);

    //添加评论（请求体）
    @POST("CommentUpload")
    Observable<BaseEntity<DetailedCommentBean.ChildrenBean>> setDetailedComment(@Body RequestBody body);

    //添加评论（表单）
    @FormUrlEncoded
    @POST("CommentUpload")
    Observable<BaseEntity<DetailedCommentBean.ChildrenBean>> setDetailedComment(@FieldMap Map<String, String> map);


    //用户信息接口
    @FormUrlEncoded
    @POST("PersonalInfo")
    Observable<BaseEntity<PersonalInfoBean>> setPersonalInfo(@FieldMap Map<String, String> map);

    //关注话题
    @FormUrlEncoded
    @POST("FollowTopic")
    Observable<BaseEntity> setFocusTopic(@FieldMap Map<String, String> map);

    //取消关注话题
    @FormUrlEncoded
    @POST("CancelTopic")
    Observable<BaseEntity> setCancleTopic(@FieldMap Map<String, String> map);

    //关注列表
    @FormUrlEncoded
    @POST("FollowList")
    Observable<BaseEntity<List<PersonalFocusBean>>> getFocusList(@FieldMap Map<String, String> map);

    //粉丝列表
    @FormUrlEncoded
    @POST("FollowerList")
    Observable<BaseEntity<List<PersonalFansBean>>> getFansList(@FieldMap Map<String, String> map);

    //搜索用户
    @FormUrlEncoded
    @POST("SearchUser")
    Observable<BaseEntity<List<ConcernSearchBean>>> setConcernSearch(@FieldMap Map<String, String> map);

    //获取用户ID
    @FormUrlEncoded
    @POST("UserId")
    Observable<BaseEntity<String>> getUserId(@FieldMap Map<String, String> map);
}
