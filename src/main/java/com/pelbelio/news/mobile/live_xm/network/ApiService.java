/*
 * Declares Retrofit calls for live news details and comments, video and short-video lists,
 * comments, likes, stars, footprints, points, theme lookups, search and reports, plus an older set
 * of live-room calls under videoa01. The interface has no base URL of its own: relative paths
 * resolve against the Retrofit that creates it, while paths starting with '/' keep only that URL's
 * host and replace its path. Each call returns a cold RxJava2 Observable, so no request is sent
 * until subscription. Responses are decoded into the declared result types by that Retrofit's
 * converter.
 */
package com.pelbelio.news.mobile.live_xm.network;

import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.rep.AddPraiseResult;
import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.base.rep.HistoryListRep;
import com.pelbelio.news.mobile.base.rep.LiveRep;
import com.pelbelio.news.mobile.base.rep.LiveTypeRep;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.live_xm.pojo.AdResult;
import com.pelbelio.news.mobile.live_xm.pojo.AddLiveCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.AddVideoCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.AlbumHeadResp;
import com.pelbelio.news.mobile.live_xm.pojo.AlbumList;
import com.pelbelio.news.mobile.live_xm.pojo.AlbumRes;
import com.pelbelio.news.mobile.live_xm.pojo.ApiRes;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult2;
import com.pelbelio.news.mobile.live_xm.pojo.DeletePraiseResult;
import com.pelbelio.news.mobile.live_xm.pojo.GetCode;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicResp;
import com.pelbelio.news.mobile.live_xm.pojo.ImageRequest;
import com.pelbelio.news.mobile.live_xm.pojo.LiveCommentRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveFeature;
import com.pelbelio.news.mobile.live_xm.pojo.LiveLikeResult;
import com.ixnevex.matrixnum.bean.LiveOnOffRep;
import com.pelbelio.news.mobile.live_xm.pojo.LiveStarResult;
import com.pelbelio.news.mobile.live_xm.pojo.MatrixResp;
import com.pelbelio.news.mobile.live_xm.pojo.PicLivePage;
import com.pelbelio.news.mobile.live_xm.pojo.PraiseResult;
import com.pelbelio.news.mobile.live_xm.pojo.ShortCommentResp;
import com.pelbelio.news.mobile.live_xm.pojo.ShortVideoResp;
import com.pelbelio.news.mobile.live_xm.pojo.SubscribeLive;
import com.pelbelio.news.mobile.live_xm.pojo.TPageResult;
import com.pelbelio.news.mobile.live_xm.pojo.TResult;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelbelio.news.mobile.live_xm.pojo.VideoDetailRes;
import com.pelbelio.news.mobile.live_xm.pojo.VideoListRes;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 获取直播详情
     */
    @GET("videoa01/Api/livenewsdetail")
    Observable<LiveDetailsRes> getLiveDetails(@Query("news_id") int id, @Query("login_member_id") Integer login_member_id,@Query("member_code") String member_code);

    /**
     * 获取图文直播
     */
    @GET("videoa01/api/getLiveImageTextList")
    Observable<TResult<PicLivePage>> getLiveImageTextList(@Query("news_id") int id, @Query("page_size") int pageSize, @Query("page") int page);


    /**
     * 获取直播评论
     */
    /**
     * 直播花絮
     */
    @GET("videoa01/api/getLiveFeatureList")
    Observable<TResult<TPageResult<LiveFeature>>> getLiveFeatureList(@Query("news_id") int id, @Query("page_size") int pageSize, @Query("page") int page);

    /**
     * 删除视频评论
     */
    @GET("fcvideo/Comment/deleteComment")
    Observable<BaseResult> deleteComment(@Query("comment_id") int commentId);

    @GET("videoa01/Api/getAllLiveComments")
    Observable<LiveCommentRes> getCommentList(@Query("news_id") int id, @Query("page") int page,
                                              @Query("page_size") int pageSize, @Query("login_member_id") Integer member_id, @Query("status") int state);


    /**
     * Keys and values come wholly from the caller's map. Each entry becomes a query parameter, and
     * a null value makes Retrofit throw, so absent keys must be left out of the map.
     */
    @GET("fcvideo/Comment/commentList")
    Observable<APIResult<VideoCommentResult>> getFirstVideoComment(@QueryMap HashMap<String, Object> map);

    /**
     * Follows the same map rules as getFirstVideoComment and decodes into the same
     * APIResult<VideoCommentResult> shape, so one parser serves both calls.
     */
    @GET("fcvideo/Comment/commentDetail")
    Observable<APIResult<VideoCommentResult>> getSecondVideoComment(@QueryMap HashMap<String, Object> map);

    /**
     * id and video_id are separate parameters, filled from videoId and originalVideoId, so
     * swapping those arguments changes what the server looks up. A null memberId leaves member_id
     * out.
     */
    @GET("fcmatrix/client/getShortVideoItems")
    Observable<ShortVideoResp> getShortVideoItems(@Query("class") int videoClass, @Query("type") int type,
                                                  @Query("id") int videoId, @Query("member_id") Integer memberId,
                                                  @Query("video_id") int originalVideoId,
                                                  @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * Unlike getShortVideoItems, member_id is a primitive int here and is always sent, so a caller
     * without a member must still pass a number.
     */
    @GET("fcmatrix/client/getVideoComments")
    Observable<ShortCommentResp> getVideoComments(@Query("video_id") int videoId, @Query("pid") int pid,
                                                  @Query("member_id") int memberId, @Query("page") int page, @Query("per_page") int pageSize);

    /**
     * The RequestBody is sent as-is with no converter step, so whoever builds it sets its content
     * type and encoding. A null header value makes Retrofit throw.
     */
    @POST("fcvideo/Videolike/addLike")
    Observable<AddPraiseResult> addVideoPraise(@HeaderMap Map<String, String> headers, @Body RequestBody request);

    /**
     * Mirrors addVideoPraise on the comment endpoint and returns the same AddPraiseResult, so the
     * same body building and result handling apply.
     */
    @POST("fcvideo/Comment/addLike")
    Observable<AddPraiseResult> addCommentPraise(@HeaderMap Map<String, String> headers, @Body RequestBody request);

    /**
     * Undoing a like decodes into APIResult<List<String>> rather than AddPraiseResult, so add and
     * delete responses need different handling.
     */
    @POST("fcvideo/Videolike/deleteLike")
    Observable<APIResult<List<String>>> deleteVideoPraise(@HeaderMap Map<String, String> headers, @Body RequestBody request);

    /**
     * Comment counterpart of deleteVideoPraise, with the same raw body and the same result type.
     */
    @POST("fcvideo/Comment/deleteLike")
    Observable<APIResult<List<String>>> deleteCommentPraise(@HeaderMap Map<String, String> headers, @Body RequestBody request);

    @FormUrlEncoded
    @POST("fcpublic/Memberfootprint/addfootprint")
    Observable<BaseResult> addFootprint(@Field("article_id") int newsId, @Field("member_id") int userId
            , @Field("title") String title, @Field("intro") String intro, @Field("pic") String pic
            , @Field("app_id") String appId, @Field("native") int isNative, @Field("paramStr") String paramStr
            , @Field("article_type") Integer article_type);

    /**
     * article_id is a String here, while addFootprint sends an int, so callers must convert the id
     * before calling. The header map travels alongside the form body.
     */
    @FormUrlEncoded
    @POST("fcpublic/memberpoint/editPoint")
    Observable<BaseResult> editPoint(@HeaderMap Map<String, String> headers, @Field("from_component") String fromComponent,
                                     @Field("article_id") String newsId, @Field("type") int type,
                                     @Field("read_time") int read_time);

    /**
     * The leading '/' makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL, unlike the relative editPoint path.
     */
    @FormUrlEncoded
    @POST("/fcpublic/Memberpoint/addPoint")
    Observable<BaseResult> addPoint(@Field("member_id") int memberId, @Field("article") int article,
                                    @Field("from_component") String fromComponent, @Field("type") int type);

    /**
     * 退出直播
     */
    @GET("videoa01/Api/quitLiveNews")
    Observable<BaseResult> quitLive(@Query("news_id") int newsId, @Query("member_code") String memberCode);

    /**
     * Both ids are primitive ints, so both are always posted, and the reply is decoded as
     * LiveLikeResult.
     */
    @FormUrlEncoded
    @POST("videoa01/Newslike/newsLike")
    Observable<LiveLikeResult> likeLive(@Field("news_id") int newsId, @Field("member_id") int userId);

    /**
     * native is an int here. addStar sends the same field as a boolean, so the two endpoints
     * receive the flag in different forms.
     */
    @FormUrlEncoded
    @POST("videoa01/Newsstar/newsStar")
    Observable<LiveStarResult> starLive(@Field("news_id") int newsId, @Field("member_id") int memberId, @Field("native") int isNative,
                                        @Field("src") String from, @Field("paramStr") String paramStr);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("videoa01/Api/addLiveComment")
    Observable<AddLiveCommentRes> addLiveComment(@Field("news_id") int newsId, @Field("member_id") int memberId,
                                                 @Field("content") String content, @Field("username") String username,
                                                 @Field("avatar") String avatar);

    /**
     * isNative is a boolean, which form encoding writes through String.valueOf as the text true or
     * false, not 1 or 0.
     */
    @FormUrlEncoded
    @POST("fcvideo/Videostar/addStar")
    Observable<PraiseResult> addStar(@Field("video_id") int videoId, @Field("member_id") int memberId, @Field("native") boolean isNative,
                                     @Field("src") String src, @Field("paramStr") String paramStr);

    /**
     * Takes only the video and member ids, the pair that addStar also sends.
     */
    @FormUrlEncoded
    @POST("fcvideo/Videostar/deleteStar")
    Observable<DeletePraiseResult> deleteStar(@Field("video_id") int id, @Field("member_id") int member_id);

    /**
     * 获取广告
     */
    @GET("fcvideo/Api/getAd")
    Observable<AdResult> getAd(@Query("plate_name") String channel_code);

    /**
     * words is a String field and is dropped from the form when null. Both ids are always sent.
     */
    @FormUrlEncoded
    @POST("fcvideo/Video/incNum")
    Observable<BaseResult> incVideoNum(@Field("member_id") int member_id, @Field("video_id") int video_id
            , @Field("words") String words);

    /**
     * Records a short-video view with a GET. The answer is read only as a BaseResult.
     */
    @GET("fcmatrix/appvideo/scanShortVideo")
    Observable<BaseResult> scanShortVideo(@Query("video_id") int video_id, @Query("member_id") int member_id);

    /**
     * id carries the video id. pid is an int and is always sent, unlike addVideoComment, where pid
     * is a String that is left out when null.
     */
    @FormUrlEncoded
    @POST("fcmatrix/client/commentVideo")
    Observable<BaseResult> commentVideo(@Field("id") int video_id, @Field("member_id") int member_id
            , @Field("content") String content, @Field("pid") int pid);

    /**
     * A null member_id is left out of the query, while matrix_id is an int and is always sent.
     */
    @GET("fcvideo/video/videoInfoFront")
    Observable<VideoDetailRes> getVideoDetail(@Query("video_id") int video_id, @Query("member_id") Integer member_id,
                                              @Query("area_code") String areaCode, @Query("matrix_id") int matrix_id);

    /**
     * Three methods share fcvideo/Video/videoList. This six-argument form sends neither video_id
     * nor is_from_admin, so both are absent from its query.
     */
    @GET("fcvideo/Video/videoList")
    Observable<VideoListRes> getVideoMoreList(@Query("plate_id") int plate_id, @Query("index") int index,
                                              @Query("page_size") int page_size, @Query("member_id") Integer member_id,
                                              @Query("state") int state, @Query("area_code") String areaCode);

    /**
     * Adds video_id, filled from not_contain, and is_from_admin. Java chooses among the videoList
     * methods by argument count and type, and this one takes eight arguments.
     */
    @GET("fcvideo/Video/videoList")
    Observable<VideoListRes> getVideoDyMoreList(@Query("plate_id") int plate_id, @Query("index") int index,
                                                @Query("page_size") int page_size, @Query("video_id") int not_contain,
                                                @Query("member_id") Integer member_id, @Query("state") int state,
                                                @Query("area_code") String areaCode,
                                                @Query("is_from_admin") int is_from_admin);

    /**
     * Overload of the six-argument getVideoMoreList with is_from_admin appended, giving seven
     * arguments.
     */
    @GET("fcvideo/Video/videoList")
    Observable<VideoListRes> getVideoMoreList(@Query("plate_id") int plate_id, @Query("index") int index,
                                              @Query("page_size") int page_size, @Query("member_id") Integer member_id,
                                              @Query("state") int state, @Query("area_code") String areaCode,
                                              @Query("is_from_admin") int is_from_admin);

    /**
     * Uses the same plate, member, state and area parameters as the videoList calls but a
     * different endpoint, and decodes into VideoPlateResult.
     */
    @GET("fcvideo/Api/getIndexList")
    Observable<VideoPlateResult> getVideoFirstList(@Query("plate_id") int plate_id, @Query("member_id") Integer member_id,
                                                   @Query("state") int state, @Query("area_code") String areaCode);

    /**
     * pid and comment_content are Strings, so a null value leaves that field out of the form
     * entirely.
     */
    @FormUrlEncoded
    @POST("fcvideo/Comment/addComment")
    Observable<AddVideoCommentRes> addVideoComment(@Field("video_id") int video_id, @Field("member_id") int member_id,
                                                   @Field("pid") String pid, @Field("comment_content") String content);

    /**
     * 获取视频分类
     */
    @GET("fcvideo/Plate/plateList")
    Observable<ApiRes<List<VideoCategory>>> getCategory(@Query("status") int status, @Query("version") int version, @Query("type") Integer channel_type);


    /**
     * theme_id is taken from albumId. The result is decoded as AlbumHeadResp.
     */
    @GET("fcvideo/Theme/themeInfoFront")
    Observable<AlbumHeadResp> themeInfoFront(@Query("theme_id") int albumId);

    /**
     * 埋点统计
     *
     * @param url 埋点地址
     */
    @FormUrlEncoded
    @POST()
    Observable<Object> tongji(@Url String url, @Field("a") String a, @Field("b") String b, @Field("c") String c, @Field("d") String d, @Field("e") String e);

    /**
     * page and per_page are ints and always sent. A null keyword leaves that parameter out, and
     * header map values must be non-null.
     */
    @GET("fcpublic/search/videoTheme")
    Observable<TResult<AlbumRes>> searchAlbum(@HeaderMap Map<String, String> headers, @Query("keyword") String keyword,
                                              @Query("page") int page, @Query("per_page") int per_page);

    /**
     * Takes the same search parameters as searchAlbum but decodes into VideoListRes, the type the
     * videoList calls return, so the same list handling can consume both.
     */
    @GET("fcpublic/search/video")
    Observable<VideoListRes> searchVideo(@HeaderMap Map<String, String> headers, @Query("keyword") String keyword,
                                         @Query("page") int page, @Query("per_page") int per_page);

    // 获取代表作
    @GET("fcvideo/Theme_video/listsFront")
    Observable<AlbumList> listsFront(@Query("theme_id") int albumId, @Query("limt") int limt, @Query("page") int page);

    /**
     * A GET sends the like, with id carrying the video id, and the reply is read only as a
     * BaseResult.
     */
    @GET("fcmatrix/client/likeVideo")
    Observable<BaseResult> likeVideo(@Query("id") int video_id, @Query("member_id") int member_id);

    /**
     * The leading '/' resolves this path from the host root, so any path segment in the base URL
     * is not applied.
     */
    @GET("/fcmatrix/api/followMatrix")
    Observable<BaseResult> followMatrix(@Query("matrix_id") int matrix_id, @Query("member_id") int member_id);

    /**
     * Reverses followMatrix with the same two parameters and the same root-relative path form.
     */
    @GET("/fcmatrix/api/cancelFollowMatrix")
    Observable<BaseResult> cancelFollowMatrix(@Query("matrix_id") int matrix_id, @Query("member_id") int member_id);


    /**
     * 举报
     * components :比如 news ,images ......
     */
    @FormUrlEncoded
    @POST("fcpublic/report/save")
    Observable<BaseResult2> report(@Field("member_id") long member_id, @Field("member_name") String member_name,
                                   @Field("comment_id") long comment_id, @Field("comment_content") String comment_content,
                                   @Field("comment_member_id") long comment_member_id, @Field("comment_member_name") String comment_member_name,
                                   @Field("components") String components, @Field("report_content") String report_content);

    //================================直播======================================

    /**
     * 获取直播间类型列表
     */
    @GET("videoa01/api/livecategory")
    Observable<LiveTypeRep> getLiveTypeList(@Query("channel_id") String channel_id, @Query("user_id") int user_id);

    /**
     * 获取直播间列表
     */
    @GET("videoa01/api/livenews")
    Observable<BaseRep<List<LiveDetailsRes>>> getLiveList(@Query("channel_id") String channel_id, @Query("page") int page,
                                                          @Query("login_member_id") Integer login_member_id);

    //用户直播历史
    @GET("videoa01/api/selflive")
    Observable<HistoryListRep> getHistoryList(@QueryMap HashMap<String, Object> map);

    //记者入驻
    @GET("fcmatrix/appmatrix/getIdentityMatrix")
    Observable<MatrixResp> getMatrixId(@Query("member_id") int member_id);

    @Multipart
    @POST("videoa01/api/createQiniuLive")
    Observable<LiveRep> createQiniuLive(@PartMap HashMap<String, RequestBody> params, @Part MultipartBody.Part avatarfile);

    /**
     * Query parameters come entirely from the map. A null value makes Retrofit throw when the
     * request is built.
     */
    @GET("videoa01/api/getlivepermit")
    Observable<PermissonRep> getPermission(@QueryMap HashMap<String, Object> map);


    // 图文直播
    @GET("videoa01/api/imageTextList")
    Observable<TResult<GraphicResp>> imageTextList(@Query("channel_id") String channel_id, @Query("page")int page, @Query("login_member_id")int member_id, @Query("it_id") int it_id);;

    /**
     * 开始或者停止直播
     */
    @FormUrlEncoded
    @POST("videoa01/api/liveonoff")
    Observable<LiveOnOffRep> openOffLive(@Field("user_id") int userId, @Field("live_id") int live_id, @Field("status") int statu);

    // 修改图文直播
    @POST("videoa01/api/updateImageText")
    Observable<BaseResult> updateImageText(@Query("channel_id") String channel_id, @Query("login_member_id")int member_id, @Body RequestBody requestBody);

    // 保存图文直播
    @POST("videoa01/api/sendImageText")
    Observable<BaseResult> sendLiveImage(@Body ImageRequest requestBody);

    // 删除图文直播
    @GET("videoa01/api/delImageText")
    Observable<BaseResult> delImageText(@Query("channel_id") String channel_id, @Query("login_member_id")int member_id, @Query("id") int id);


    // 直播订阅
    @POST("/videoa01/Subscribe/subscribeLive")
    Observable<BaseResult> subscribeLive(@Body SubscribeLive req);

    // 直播订阅验证码
    @POST("/videoa01/Subscribe/subscribeCode")
    Observable<BaseResult> subscribeCode(@Body GetCode req);

}
