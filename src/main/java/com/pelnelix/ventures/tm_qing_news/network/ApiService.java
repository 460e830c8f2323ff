/*
 * Declares the Retrofit endpoints for plates, article and theme-article lists, details, comments,
 * likes, stars, matrix follows, areas, search and reporting. Each method only describes an HTTP
 * request; a Retrofit instance turns the interface into a proxy, and that instance's base URL,
 * client and converters decide where requests go and how bodies are parsed. Annotated paths are
 * relative to that base URL, while methods taking an @Url argument go to whatever address the
 * caller passes. Every method returns an RxJava Observable, so a request is made only on
 * subscription, and the result or error arrives through that stream.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.pelnelix.ventures.tm_qing_news.pojo.AddCommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.AddHotCommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.AddHotLikeRes;
import com.pelnelix.ventures.tm_qing_news.pojo.AreaPlate;
import com.pelnelix.ventures.tm_qing_news.pojo.AreaResp;
import com.pelnelix.ventures.tm_qing_news.pojo.AttenReturnBean;
import com.pelnelix.ventures.tm_qing_news.pojo.BasePage;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.CommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.GoodsInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.HotCommentPage;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationDetailsRes;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationRes;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Menu;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTag;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityPostBean;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendResp;
import com.pelnelix.ventures.tm_qing_news.pojo.SearchItems;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.TMWeather;
import com.pelnelix.ventures.tm_qing_news.pojo.TResult;
import com.pelnelix.ventures.tm_qing_news.pojo.Theme;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Many endpoints come in pairs with identical parameter lists: one under a Comment or Information
 * path and one under the matching Theme path, for example addLike and addThemeLike.
 */
public interface ApiService {



    @GET("fcinformation/Plate/v2plateList?status=1")
    Observable<PCategory> getCategory(@Query("member_id") Integer uid , @Query("build_type") Integer bulidType);

    /**
     * Uses the same path as getCategory with an extra plate_id. plateId is a primitive int, so it
     * is always sent, while the two Integer parameters are dropped when null.
     */
    @GET("fcinformation/Plate/v2plateList?status=1")
    Observable<PCategory> getCategoryByPlateId(@Query("member_id") Integer uid, @Query("plate_id") int plateId, @Query("build_type") Integer bulidType);



    /**
     * plate_id, member_id and pageSize are ints and always appear in the URL; only area_code can
     * be left out, by passing null.
     */
    @GET("fcinformation/Api/getIndexList")
    Observable<Plates> getIndexList(@Query("plate_id") int plate_id, @Query("member_id") int member_id, @Query("area_code") String area_code, @Query("pageSize") int pageSize);

    /**
     * Retrofit sends the path exactly as written, including the lowercase api segment that differs
     * from getIndexList.
     */
    @GET("fcinformation/api/getIndexListV2")
    Observable<Plates> getIndexListV2(@Query("plate_id") int plate_id);

    /**
     * 天气
     */
    @GET
    Observable<TMWeather> getWeather(@Url String url, @Query("area") String area);

    /**
     * 添加浏览记录
     */
    @FormUrlEncoded
    @POST("fcpublic/Memberfootprint/addfootprint")
    Observable<BaseResult> addFootprint(@Field("article_id") int article_id, @Field("member_id") int member_id, @Field("title") String title,
                                        @Field("intro") String intro, @Field("pic") String pic, @Field("app_id") String app_id,
                                        @Field("native") int nativeX, @Field("paramStr") String paramStr, @Field("article_type")int articleType);

    /**
     * plate_id is an Integer and is omitted when null. index, member_id, page_size and state are
     * ints and always present, while key and area_code are omitted when null.
     */
    @GET("fcinformation/Information/informationListFront")
    Observable<InformationRes> getInformationList(@Query("plate_id") Integer plate_id, @Query("index") int index, @Query("member_id") int member_id, @Query("page_size") int page_size, @Query("state") int state, @Query("key") String key, @Query("area_code") String area_code);

    @FormUrlEncoded
    @POST("fcinformation/Information/informationListFront")
    Observable<InformationRes> getInformationListByClass(@Field("class_id") Long classId,
                                                        @Field("index") int index, @Field("member_id") int member_id,
                                                        @Field("page_size") int page_size,
                                                        @Field("state") int state, @Field("key") String key, @Field("area_code") String area_code);


    /**
     * 获取文章详情
     *
     * @param article_id
     * @return
     */
    @GET("fcinformation/Information/informationInfoFront")
    Observable<InformationDetailsRes> getInfoDetails(@Query("information_id") int article_id, @Query("member_id") Integer uid, @Query("matrix_id") int matrixId);


    /**
     * 获取主题详情
     *
     * @return
     */
    @GET("fcinformation/Themeinformation/informationInfo")
    Observable<InformationDetailsRes> getThemeInfoDetails(@Query("information_id") int id, @Query("member_id") Integer member_id );


    /**
     * 获取评论列表
     *
     * @param informationId
     * @param member_id
     * @param index
     * @return
     */
    @GET("fcinformation/Comment/commentList")
    Observable<CommentRes> getCommentList(@Query("information_id") int informationId, @Query("login_member_id") int member_id, @Query("index") int index, @Query("page_size") int page_size, @Query("status") int status);

    /**
     * Theme counterpart of getCommentList, with the same five query parameters, sent to the
     * Themecomment path.
     */
    @GET("fcinformation/Themecomment/commentList")
    Observable<CommentRes> getThemeCommentList(@Query("information_id") int informationId, @Query("login_member_id") int member_id, @Query("index") int index, @Query("page_size") int page_size, @Query("status") int status);

    /**
     * 获取评论详情（二级评论）
     *
     * @param commentId
     * @param member_id
     * @param index
     * @return
     */
    @GET("fcinformation/Comment/commentDetail")
    Observable<CommentRes> getSubCommentList(@Query("comment_id") int commentId, @Query("login_member_id") int member_id, @Query("index") int index, @Query("page_size") int page_size, @Query("status") int status);

    /**
     * Theme counterpart of getSubCommentList; comment_id picks the parent comment whose replies
     * are paged by index and page_size.
     */
    @GET("fcinformation/Themecomment/commentDetail")
    Observable<CommentRes> getThemeSubCommentList(@Query("comment_id") int commentId, @Query("login_member_id") int member_id, @Query("index") int index, @Query("page_size") int page_size, @Query("status") int status);

    /**
     * 发布评论
     *
     * @param information_id
     * @param member_id
     * @param commentContent
     * @param pid
     */
    @FormUrlEncoded
    @POST("fcinformation/Comment/addComment")
    Observable<AddCommentRes> sendComment(@Field("information_id") int information_id, @Field("member_id") int member_id, @Field("comment_content") String commentContent, @Field("pid") Integer pid);

    /**
     * Theme counterpart of sendComment. pid is an Integer, so null omits the field from the form
     * body, while 12 sends pid=12.
     */
    @FormUrlEncoded
    @POST("fcinformation/Themecomment/addComment")
    Observable<AddCommentRes> sendThemeComment(@Field("information_id") int information_id, @Field("member_id") int member_id, @Field("comment_content") String commentContent, @Field("pid") Integer pid);

    /**
     * 添加评论点赞
     *
     * @param commentId
     * @param member_id
     * @return
     */
    @FormUrlEncoded
    @POST("fcinformation/Comment/addLike")
    Observable<BaseResult> addLike(@Field("comment_id") int commentId, @Field("member_id") int member_id);


    /**
     * Theme counterpart of addLike; both ids are ints and always sent.
     */
    @FormUrlEncoded
    @POST("fcinformation/Themecomment/addLike")
    Observable<BaseResult> addThemeLike(@Field("comment_id") int commentId, @Field("member_id") int member_id);


    /**
     * Posts the plate id with the authorization code as form fields and reads the response only as
     * a BaseResult.
     */
    @FormUrlEncoded
    @POST("fcinformation/Api/checkAuthorizeCode")
    Observable<BaseResult> checkAuthorizeCode(@Field("plate_id") int plateId, @Field("authorize_code") String authorize_code);

    /**
     * deleteHotLike posts to this same path with long ids, so both methods reach one endpoint.
     */
    @FormUrlEncoded
    @POST("fcinformation/Comment/deleteLike")
    Observable<BaseResult> deleteLike(@Field("comment_id") int comment_id, @Field("member_id") int member_id);

    /**
     * Theme counterpart of deleteLike.
     */
    @FormUrlEncoded
    @POST("fcinformation/Themecomment/deleteLike")
    Observable<BaseResult> deleteThemeLike(@Field("comment_id") int comment_id, @Field("member_id") int member_id);

    /**
     * This is a GET with query parameters, like followMatrix below, but it reads a plain
     * BaseResult while followMatrix returns AttenReturnBean.
     */
    @GET("fcmatrix/api/cancelFollowMatrix")
    Observable<BaseResult> cancelFollowMatrix(@Query("matrix_id") int matrix_id, @Query("member_id") int member_id);

    /**
     * 关注
     *
     * @param matrix_id
     * @param member_id
     * @return
     */
    @GET("fcmatrix/api/followMatrix")
    Observable<AttenReturnBean> followMatrix(@Query("matrix_id") int matrix_id, @Query("member_id") int member_id);




    /**
     * 根据关键字获取地区代码
     */
    @GET("fcinformation/area/index?format=0")
    Observable<TResult<List<AreaResp>>> searchAreaCode(@Query("name") String name);

    /**
     * 全部地区
     * @param pid
     * @return
     */
    @GET("fcinformation/area/index")
    Observable<TResult<List<AreaResp>>> getAreaCode(@Query("pid")int pid);


    /**
     * Pages area information by code, with index as the page position; a null code drops that
     * parameter.
     */
    @GET("fcinformation/area/informationList")
    Observable<AreaPlate> getInformations(@Query("code") String code, @Query("index") int index);


    /**
     * 根据会员Id获取矩阵Id
     */
    @GET("fcmatrix/appmatrix/getIdentityMatrix")
    Observable<MatrixResp> getMatrixId(@Query("member_id") int member_id);

    /**
     * 获取矩阵配置入参
     */
    @GET("fcmatrix/appmatrix/getSetting")
    Observable<MatrixConfig> getSetting();

    /**
     * 添加喜欢
     *
     * @param information_id
     * @param member_id
     * @return
     */
    @FormUrlEncoded
    @POST("fcinformation/Informationlike/addLike")
    Observable<BaseResult> addInformationLike(@Field("information_id") int information_id, @Field("member_id") int member_id);

    /**
     * 主题文章喜欢
     * @param information_id
     * @param member_id
     * @return
     */
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationlike/addLike")
    Observable<BaseResult> addThemeInformationLike(@Field("information_id") int information_id, @Field("member_id") int member_id);


    /**
     * Theme counterpart of deleteInformationLike, reversing addThemeInformationLike.
     */
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationlike/deleteLike")
    Observable<BaseResult> deleteThemeInformationLike(@Field("information_id") int information_id, @Field("member_id") int member_id);

    /**
     * 取消喜欢
     *
     * @param information_id
     * @param member_id
     * @return
     */
    @FormUrlEncoded
    @POST("fcinformation/Informationlike/deleteLike")
    Observable<BaseResult> deleteInformationLike(@Field("information_id") int information_id, @Field("member_id") int member_id);

    /**
     * 添加收藏
     *
     * @param information_id
     * @param member_id
     * @return
     */
    @FormUrlEncoded
    @POST("fcinformation/Informationstar/addStar")
    Observable<BaseResult> addStar(@Field("information_id") int information_id, @Field("member_id") int member_id, @Field("native") boolean nativeX, @Field("src") String src,
                                   @Field("paramStr") String paramStr, @Field("type") int type);

    /**
     * 主题文章收藏
     */

    @FormUrlEncoded
    @POST("fcinformation/Themeinformationstar/addStar")
    Observable<BaseResult> addThemeStar(@Field("information_id") int information_id, @Field("member_id") int member_id, @Field("native") String nativeX, @Field("src") String src,
                                   @Field("paramStr") String paramStr, @Field("type") int type);


    /**
     * Reverses addStar using only the article and member ids; none of the native, src, paramStr or
     * type values that addStar sends are passed here.
     */
    @FormUrlEncoded
    @POST("fcinformation/Informationstar/deleteStar")
    Observable<BaseResult> deleteStar(@Field("information_id") int information_id, @Field("member_id") int member_id);

    /**
     * Theme counterpart of deleteStar, reversing addThemeStar.
     */
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationstar/deleteStar")
    Observable<BaseResult> deleteThemeinStar(@Field("information_id") int information_id, @Field("member_id") int member_id);


    /**
     * The caller's evenValue is posted under the form name words. The three incNum methods share
     * this shape and differ only in path and in whether the id goes out as video_id or
     * information_id.
     */
    @FormUrlEncoded
    @POST("fcvideo/Video/incNum")
    Observable<BaseResult> incVideoNum(@Field("member_id") int member_id, @Field("video_id") int video_id,
                                       @Field("words") String evenValue);

    /**
     * Information counterpart of incVideoNum, posting the id as information_id.
     */
    @FormUrlEncoded
    @POST("fcinformation/Information/incNum")
    Observable<BaseResult> incInformationNum(@Field("member_id") int member_id, @Field("information_id") int information_id,
                                             @Field("words") String evenValue);

    /**
     * Posts theme_information_id under the field name information_id, so only the Themeinformation
     * path separates it from incInformationNum.
     */
    @FormUrlEncoded
    @POST("fcinformation/Themeinformation/incNum")
    Observable<BaseResult> incThemeInInformationNum(@Field("member_id") int member_id, @Field("information_id") int theme_information_id,
                                             @Field("words") String evenValue);
    /**
     * 获取矩阵的发布入口
     *
     * @param member_id
     * @return
     */
    @GET("fcmatrix/client/getPublishMenu")
    Observable<Menu> getPublishMenu(@Query("member_id") int member_id);


    /**
     * Posts four form fields; the int ids are always sent, while a null from_component is dropped
     * from the body.
     */
    @FormUrlEncoded
    @POST("fcpublic/Memberpoint/addPoint")
    Observable<BaseResult> addPoint(@Field("member_id") int member_id, @Field("article") int article, @Field("from_component") String from_component, @Field("type") int type);


    /**
     * Takes no parameters; the tag list comes wrapped in the TResult envelope.
     */
    @GET("fcinformation/infoclass/classListFront")
    Observable<TResult<List<NewsTag>>> getNewsTagList();

    /**
     * day is passed through as a string. Paging uses page and per_page rather than the index and
     * page_size names of the comment list calls.
     */
    @GET("fcinformation/commentApi/hot")
    Observable<TResult<HotCommentPage>> queryHotComment(@Query("day") String day, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * 推荐
     * type: article / column  文章/专题 两种类型推荐
     */
    @GET
    Observable<RecommendResp> recommendList(@Url String recommendListProd, @Query("app_id") String appId, @Query("type") String type,
                                            @Query("device_uuid") String deviceId, @Query("user_code") String title, @Query("index") int page);

    // 专题文章列表
    @GET("fcinformation/Themeinformation/informationList")
    Observable<TResult<Theme>> queryThemeList(@Query("theme_id") int id, @Query("index") int index, @Query("page_size") int pageSize, @Query("status") int statue);

    /**
     * 用户行为上报
     * {@code
     * <p>
     * a (event) 事件名称  such as 用户浏览事件
     * b (app_id) 应用/小程序ID
     * c (user_code) 用户身份识别码
     * d (content_id) 某一事件的唯一标识id  比如内容id   如果是详情请传递详情的新闻id例：ID1_ID2
     * e (member_id) 用户id 登录之后上报
     *
     * }
     */

    @FormUrlEncoded
    @POST
    Observable<Object> tongji(@Url String url, @Field("a") String event, @Field("b") String appId, @Field("c") String deviceId,
                              @Field("d") String ids, @Field("e") String memberId);

    /**
     * 搜索增强
     */

    @POST
    Observable<List<PersonalityBean>> getPersonality(@Url String url, @Query("requestID") String requestID, @Query("sceneID") String sceneID,
                                               @Query("userID") String userId, @Body PersonalityPostBean personalityPostBean);

    /**
     * The map's entries become headers for this call only. Retrofit fails the request with an
     * IllegalArgumentException if the map, a key or a value is null.
     */
    @GET("fcpublic/search/searchConfig")
    Observable<TResult<List<SearchItems>>> getSearchConfig(@HeaderMap Map<String, String> option);

    /**
     * Shares its path with searchInfo but adds plate_id; both page with page and per_page.
     */
    @GET("fcpublic/search/information")
    Observable<InformationRes> searchActive(@HeaderMap Map<String, String> option, @Query("keyword") String keyword, @Query("plate_id") int plateId, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * Goods search names its text parameter key, not keyword as in searchActive, and returns a
     * BasePage of GoodsInfo.
     */
    @GET("fcpublic/search/goodsList")
    Observable<BasePage<List<GoodsInfo>>> searchGoods(@HeaderMap Map<String, String> option, @Query("key") String keyword, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * Same shape as searchGoods, sent to the service list path, and returns a BasePage of
     * ServiceInfo.
     */
    @GET("fcpublic/search/serviceList")
    Observable<BasePage<List<ServiceInfo>>> searchService(@HeaderMap Map<String, String> option, @Query("key") String keyword, @Query("page") int page, @Query("per_page") int per_page);

    //视频列表
    @GET("fcvideo/video/videoListFront")
    Observable<InformationRes> videoListFront(@Query("index") int index, @Query("key") String key);

    //主题列表搜索
    @GET("fcpublic/search/infoTheme")
    Observable<TResult<ThemeResp>> searchTheme(@HeaderMap Map<String, String> option, @Query("keyword") String keyword, @Query("page") int page, @Query("per_page") int per_page);

    //资讯搜索
    @GET("fcpublic/search/information")
    Observable<InformationRes> searchInfo(@HeaderMap Map<String, String> option, @Query("keyword") String keyword, @Query("page") int page, @Query("per_page") int per_page);

    //资讯热门搜索
    @GET("fcinformation/api/information/hotSearchList")
    Observable<TResult<List<Information>>> getHotSearch();

    /**
     * Fetches one service by id from the fcfind path, as the same ServiceInfo type that
     * searchService returns in lists.
     */
    @GET("fcfind/Service/serviceInfo")
    Observable<TResult<ServiceInfo>> serviceInfo(@Query("service_id") int service_id);


    //热点管理 热点举报
    @FormUrlEncoded
    @POST("fcpublic/report/save")
    Observable<BaseResult> report(@Field("member_id") long member_id,
                                  @Field("member_name") String member_name,
                                  @Field("comment_id") long comment_id,
                                  @Field("comment_content") String comment_content,
                                  @Field("comment_member_id") long comment_member_id,
                                  @Field("comment_member_name") String comment_member_name,
                                  @Field("components") String components,
                                  @Field("report_content") String report_content);

    //点赞
    @FormUrlEncoded
    @POST("fcinformation/Comment/addLike")
    Observable<TResult<AddHotLikeRes>> addHotLike(@Field("member_id") long member_id,
                                                  @Field("comment_id") long comment_id);

    //取消点赞
    @FormUrlEncoded
    @POST("fcinformation/Comment/deleteLike")
    Observable<BaseResult> deleteHotLike(@Field("member_id") long member_id,
                                         @Field("comment_id") long comment_id);

    //评论
    @FormUrlEncoded
    @POST("fcinformation/Comment/addComment")
    Observable<TResult<AddHotCommentRes>> addHotComment(@Field("information_id") long information_id,
                                             @Field("member_id") long member_id,
                                             @Field("pid") long pid,
                                             @Field("comment_content") String comment_content);

    //删除评论
    @GET("fcmatrix/appinfo/deleteComment")
    Observable<BaseResult> deleteComment(@Query("comment_id") int comment_id);

}
