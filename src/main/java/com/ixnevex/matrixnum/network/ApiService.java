/*
 * Declares the Retrofit calls the app makes to the media-account back end, along with a few on the
 * public and news services. Each method stands for one HTTP request and returns an RxJava
 * Observable of the parsed response. Reads are GETs whose arguments become query parameters.
 * Writes are either form posts built from @Field arguments or bodies the caller builds whole. The
 * interface holds no state and needs no call order, and its paths carry no leading slash, so
 * Retrofit resolves each one against the path of the base URL the instance was built with.
 */
package com.ixnevex.matrixnum.network;

import com.ixnevex.matrixnum.bean.AdvisoryPlat;
import com.ixnevex.matrixnum.bean.AreaCityResp;
import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.bean.AreaMatrix;
import com.ixnevex.matrixnum.bean.AreaMedia;
import com.ixnevex.matrixnum.bean.AttenReturnBean;
import com.ixnevex.matrixnum.bean.AttentionBean;
import com.ixnevex.matrixnum.bean.BangList;
import com.ixnevex.matrixnum.bean.BannerResp;
import com.ixnevex.matrixnum.bean.BasePerPageResp;
import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.bean.BaseResutlList;
import com.ixnevex.matrixnum.bean.CityMatrixResp;
import com.ixnevex.matrixnum.bean.CoinResp;
import com.ixnevex.matrixnum.bean.FllowResp;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.HrAtten;
import com.ixnevex.matrixnum.bean.InformationResp;
import com.ixnevex.matrixnum.bean.ManusVideoInfo;
import com.ixnevex.matrixnum.bean.ManuscriptQaInfo;
import com.ixnevex.matrixnum.bean.ManuscriptResp;
import com.ixnevex.matrixnum.bean.MatrixBean;
import com.ixnevex.matrixnum.bean.MatrixConfig;
import com.ixnevex.matrixnum.bean.MatrixContentBean;
import com.ixnevex.matrixnum.bean.MatrixIdResp;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.MediaTabInfo;
import com.ixnevex.matrixnum.bean.Menu;
import com.ixnevex.matrixnum.bean.MicCommentResp;
import com.ixnevex.matrixnum.bean.MicDetailsResp;
import com.ixnevex.matrixnum.bean.MicInfoResp;
import com.ixnevex.matrixnum.bean.MicLikeResp;
import com.ixnevex.matrixnum.bean.NewPolitic;
import com.ixnevex.matrixnum.bean.PersonMatrixInfo;
import com.ixnevex.matrixnum.bean.PersonShortResp;
import com.ixnevex.matrixnum.bean.PoliticalConfig;
import com.ixnevex.matrixnum.bean.PostImageData;
import com.ixnevex.matrixnum.bean.QuestionResp;
import com.ixnevex.matrixnum.bean.RegisterMicResp;
import com.ixnevex.matrixnum.bean.ShortVideo;
import com.ixnevex.matrixnum.bean.ShortVideoItems;
import com.ixnevex.matrixnum.bean.TRPageResult;
import com.ixnevex.matrixnum.bean.TResult;
import com.ixnevex.matrixnum.bean.TabData;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.bean.TopicShortResp;
import com.ixnevex.matrixnum.bean.WithDrawResp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The media-account ("matrix") endpoints. Lists are GETs paged by "page" (from 1); changes are
 * form POSTs (a JSON body where the screen builds one). Every answer carries {code, msg, data}.
 */
public interface ApiService {

    // ---- settings, banners, tabs, menus

    @GET("fcmatrix/appmatrix/getSetting")
    Observable<MatrixConfig> getSetting();

    /**
     * Takes no arguments, so every call sends the same request; the banner list arrives inside
     * TResult rather than as a bare list.
     */
    @GET("fcmatrix/client/getBannerList")
    Observable<TResult<List<BannerResp>>> getBannerList();

    /**
     * Unlike the banner and HR tab calls around it, the tab list comes back as its own response
     * type, not wrapped in TResult.
     */
    @GET("fcmatrix/client/getTabList")
    Observable<MediaTabInfo> getTabList();

    @GET("fcmatrix/client/getHrTabs")
    Observable<TResult<List<TabData>>> getHrTabs();

    /**
     * An int argument goes into the query string as decimal text, so member_id 42 gives
     * ?member_id=42; primitives can never be null, so this parameter is always sent.
     */
    @GET("fcmatrix/client/getPublishMenu")
    Observable<Menu> getPublishMenu(@Query("member_id") int member_id);

    // ---- subscription feed and content lists

    @GET("fcmatrix/client/getInformationList")
    Observable<MatrixBean> getInformationList(@Query("page") int page, @Query("member_id") int member_id,
                                              @Query("plate_type") String plate_type);

    /**
     * Argument order here is member_id, then page, which is the reverse of getInformationList;
     * both are int, so a swapped call still compiles and sends the wrong values.
     */
    @GET("fcmatrix/client/getFollowData")
    Observable<MatrixBean> getFollowData(@Query("member_id") int member_id, @Query("page") int page);

    /**
     * code and plate_type are Strings, and Retrofit leaves any query parameter whose value is null
     * out of the URL, so passing null for either sends the request without that key.
     */
    @GET("fcmatrix/client/contentList")
    Observable<MatrixContentBean> contentList(@Query("member_id") int member_id, @Query("code") String code,
                                              @Query("plate_type") String plate_type, @Query("page") int page);

    /**
     * Four ints in a row (type, matrix_id, page, member_id) means the compiler cannot catch a
     * misordered call; match the annotation names when calling.
     */
    @GET("fcmatrix/client/getContentList")
    Observable<MatrixContentBean> getContentList(@Query("type") int type, @Query("matrix_id") int matrix_id,
                                                 @Query("page") int page, @Query("member_id") int member_id);

    /**
     * No page parameter is sent, so from this client's side the hot list is a single request
     * filtered only by type.
     */
    @GET("fcmatrix/client/gethot")
    Observable<MatrixContentBean> gethot(@Query("type") int type);

    /**
     * Returns a BaseResutlList of MatrixInfo rather than the AttentionBean that the account lists
     * below use, so its items need their own handling.
     */
    @GET("fcmatrix/client/getHongxinMatrixs")
    Observable<BaseResutlList<MatrixInfo>> getHongxinMatrixs(@Query("member_id") int member_id, @Query("page") int page,
                                                             @Query("plate_type") String plate_type);

    /**
     * Takes no page, unlike getHrRecommends below, though both return the same paged
     * BasePerPageResp of HrAtten.
     */
    @GET("fcmatrix/client/getHrFollowList")
    Observable<BasePerPageResp<HrAtten>> getHrFollowList(@Query("member_id") int member_id);

    @GET("fcmatrix/client/getHrRecommends")
    Observable<BasePerPageResp<HrAtten>> getHrRecommends(@Query("member_id") int member_id, @Query("page") int page);

    // ---- accounts: follow, lists, search

    @GET("fcmatrix/api/followMatrix")
    Observable<AttenReturnBean> followMatrix(@Query("matrix_id") int matrix_id, @Query("member_id") int member_id);

    /**
     * Follow and unfollow are both GETs on the api path with the same two ids; follow answers with
     * AttenReturnBean, while cancelling answers with a plain BaseResult.
     */
    @GET("fcmatrix/api/cancelFollowMatrix")
    Observable<BaseResult> cancelFollowMatrix(@Query("matrix_id") int matrix_id, @Query("member_id") int member_id);

    /**
     * field_id and page are always sent; plate_type drops out of the query when null.
     */
    @GET("fcmatrix/client/getFieldMatrix")
    Observable<AttentionBean> getFieldMatrix(@Query("field_id") int field_id, @Query("member_id") int member_id,
                                             @Query("plate_type") String plate_type, @Query("page") int page);

    /**
     * page comes before type here, and both are ints passed through unchanged.
     */
    @GET("fcmatrix/client/getFollowList")
    Observable<AttentionBean> getFollowList(@Query("member_id") int member_id, @Query("page") int page, @Query("type") int type);

    @GET("fcmatrix/client/getList")
    Observable<AttentionBean> getList(@Query("member_id") int member_id, @Query("page") int page);

    /**
     * Sends no page, so this list is not paged from the client; mayor is an int and therefore
     * always present.
     */
    @GET("fcmatrix/client/getSelectList")
    Observable<AttentionBean> getSelectList(@Query("plate_type") String plate_type, @Query("mayor") int mayor);

    /**
     * Sends the search text as name to the matrix service; searchMatrix2 below sends it as
     * keywords to the public service and adds per_page and caller-supplied headers.
     */
    @GET("fcmatrix/client/searchMatrix")
    Observable<AttentionBean> searchMatrix(@Query("member_id") int member_id, @Query("name") String name,
                                           @Query("plate_type") String plate_type, @Query("page") int page);

    /**
     * Each entry of the headers map becomes a request header, and Retrofit throws if the map
     * itself is null. Query values are URL-encoded by Retrofit, so keywords should be passed as
     * the raw text the user typed.
     */
    @GET("fcpublic/search/matrixList")
    Observable<AttentionBean> searchMatrix2(@HeaderMap Map<String, String> headers, @Query("keywords") String keywords,
                                            @Query("member_id") int member_id, @Query("page") int page,
                                            @Query("per_page") int per_page);

    /**
     * Media search sends keywords, a type filter and page, and, unlike searchMatrix, no member_id.
     */
    @GET("fcmatrix/client/searchMedia")
    Observable<MatrixContentBean> searchMedia(@Query("keywords") String keywords, @Query("type") int type, @Query("page") int page);

    /**
     * Paged by matrix_id rather than member_id, so the result is tied to one account.
     */
    @GET("fcmatrix/appmatrix/getFollows")
    Observable<FllowResp> getFollows(@Query("matrix_id") int matrix_id, @Query("page") int page);

    @FormUrlEncoded
    @POST("fcmatrix/client/addComplaint")
    Observable<BaseResult> addComplaint(@Field("type") int type, @Field("matrix_id") int matrix_id,
                                        @Field("member_id") int member_id, @Field("category_id") int category_id,
                                        @Field("content") String content);

    /**
     * Two int ids only, with content_id first; no page or type is involved.
     */
    @FormUrlEncoded
    @POST("fcmatrix/client/addContentScan")
    Observable<BaseResult> addContentScan(@Field("content_id") int content_id, @Field("member_id") int member_id);

    /**
     * Posts to client/deletContent and includes member_id; deleteContent further down posts to a
     * different path, appinfo/deleteContent, without member_id, so the two are not
     * interchangeable.
     */
    @FormUrlEncoded
    @POST("fcmatrix/client/deletContent")
    Observable<BaseResult> deletContent(@Field("content_id") int content_id, @Field("type") int type,
                                        @Field("member_id") int member_id);

    // ---- areas and the map

    @GET("fcmatrix/apparea/getAreaList")
    Observable<TResult<List<AreaList>>> getAreaList(@Query("area_code") String area_code);

    /**
     * Six query parameters. keywords, plate_type and area_code drop out when null, while is_follow
     * and page are ints and are always sent.
     */
    @GET("fcmatrix/apparea/getAreaMatrixs")
    Observable<TRPageResult<AreaMatrix>> getAreaMatrixs(@Query("member_id") int member_id, @Query("area_code") String area_code,
                                                        @Query("plate_type") String plate_type, @Query("keywords") String keywords,
                                                        @Query("is_follow") int is_follow, @Query("page") int page);

    /**
     * Looks an area up by numeric area_id, whereas getAreaList and getAreaMedia take a String
     * code.
     */
    @GET("fcmatrix/apparea/getAreaMatrix")
    Observable<CityMatrixResp> getAreaMatrix(@Query("area_id") int area_id);

    /**
     * Sends no arguments at all, so the result depends only on the server.
     */
    @GET("fcmatrix/apparea/getAreaCodeByCode")
    Observable<BaseResutlList<AreaCityResp>> getAreaCodeByCode();

    @GET("fcmatrix/apparea/getAreaMedia")
    Observable<BaseResutlList<AreaMedia>> getAreaMedia(@Query("code") String code);

    // ---- an account's home page and its money

    @GET("fcmatrix/appmatrix/getInfomation")
    Observable<PersonMatrixInfo> getInfomation(@Query("matrix_id") int matrix_id, @Query("member_id") int member_id);

    @POST("fcmatrix/appmatrix/updateLogo")
    Observable<BaseResult> updateLogo(@Body PostImageData data);

    /**
     * Takes a member_id and answers with a MatrixIdResp, while the money calls below are keyed by
     * matrix_id instead.
     */
    @GET("fcmatrix/appmatrix/getMatrixId")
    Observable<MatrixIdResp> getMatrixId(@Query("member_id") int member_id);

    @GET("fcmatrix/appmatrix/getCoinList")
    Observable<CoinResp> getCoinList(@Query("matrix_id") int matrix_id, @Query("page") int page);

    /**
     * month is a String passed through as given, and null removes it from the query; getIncomeList
     * below takes the same three parameters and returns the same WithDrawResp from a different
     * path.
     */
    @GET("fcmatrix/appmatrix/getTixianList")
    Observable<WithDrawResp> getTixianList(@Query("matrix_id") int matrix_id, @Query("page") int page, @Query("month") String month);

    @GET("fcmatrix/appmatrix/getIncomeList")
    Observable<WithDrawResp> getIncomeList(@Query("matrix_id") int matrix_id, @Query("page") int page, @Query("month") String month);

    // ---- publishing and own manuscripts

    @FormUrlEncoded
    @POST("fcmatrix/appinfo/addArticle")
    Observable<BaseResult> addArticle(@Field("member_id") int member_id, @Field("title") String title,
                                      @Field("content") String content, @Field("img") String img,
                                      @Field("is_check_comment") int is_check_comment, @Field("is_comment") int is_comment,
                                      @Field("is_original") int is_original, @Field("plate_id") int plate_id,
                                      @Field("type") int type, @Field("video") String video, @Field("tag_ids") String tag_ids);

    /**
     * Posts to the same path as the form overload above, but here the caller builds the whole
     * RequestBody, so its content type and encoding are whatever the caller chose; Java selects
     * this overload when called with a single RequestBody.
     */
    @POST("fcmatrix/appinfo/addArticle")
    Observable<BaseResult> addArticle(@Body RequestBody body);

    /**
     * Body-only, like the second addArticle, so Retrofit adds no form fields of its own.
     */
    @POST("fcmatrix/appinfo/updataManusInfo")
    Observable<BaseResult> updataManusInfo(@Body RequestBody body);

    @GET("fcmatrix/appinfo/getManusInformation")
    Observable<InformationResp> getManusInformation(@Query("content_id") int content_id);

    /**
     * Video posts use video_-prefixed field names instead of addArticle's title, content and img;
     * tag_ids is one String, so several tags have to be joined by the caller before the call.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appinfo/addVideo")
    Observable<BaseResult> addVideo(@Field("member_id") int member_id, @Field("video_title") String video_title,
                                    @Field("video_img") String video_img, @Field("video_src") String video_src,
                                    @Field("video_intro") String video_intro, @Field("is_comment") int is_comment,
                                    @Field("is_check_comment") int is_check_comment, @Field("is_original") int is_original,
                                    @Field("tag_ids") String tag_ids);

    /**
     * Two overloads named updateManusVideo post to different paths, and Java chooses between them
     * by the eighth argument. An int is_comment selects this one (appinfo/updateVideo), and a
     * String position selects the next (appvideo/updateShortVideo). Both take 11 arguments with
     * the same types elsewhere, so changing that one argument's type changes the endpoint.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appinfo/updateVideo")
    Observable<BaseResult> updateManusVideo(@Field("video_id") int video_id, @Field("video_title") String video_title,
                                            @Field("video_src") String video_src, @Field("video_img") String video_img,
                                            @Field("video_intro") String video_intro, @Field("video_width") String video_width,
                                            @Field("video_height") String video_height, @Field("is_comment") int is_comment,
                                            @Field("is_check_comment") int is_check_comment, @Field("is_original") int is_original,
                                            @Field("tag_ids") String tag_ids);

    /**
     * The short-video edit carries position, group_id and topic_id in the slots where the overload
     * above carries the comment, comment-check and original flags.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appvideo/updateShortVideo")
    Observable<BaseResult> updateManusVideo(@Field("video_id") int video_id, @Field("video_title") String video_title,
                                            @Field("video_src") String video_src, @Field("video_img") String video_img,
                                            @Field("video_intro") String video_intro, @Field("video_width") String video_width,
                                            @Field("video_height") String video_height, @Field("position") String position,
                                            @Field("group_id") int group_id, @Field("topic_id") int topic_id,
                                            @Field("tag_ids") String tag_ids);

    @GET("fcmatrix/appinfo/getManusVideo")
    Observable<ManusVideoInfo> getManusVideo(@Query("content_id") int content_id);

    @GET("fcmatrix/appinfo/getPlats")
    Observable<BaseResutlList<AdvisoryPlat>> getPlats();

    /**
     * matrix_id and type are both always sent; the result is TResult wrapping a list of GroupResp,
     * the same item type that getCircle pages.
     */
    @GET("fcmatrix/appinfo/getTagResp")
    Observable<TResult<List<GroupResp>>> getTagResp(@Query("matrix_id") int matrix_id, @Query("type") int type);

    /**
     * status and state are separate int filters, and both go out on every call, since primitives
     * cannot be left null to drop them.
     */
    @GET("fcmatrix/appinfo/myContentList")
    Observable<ManuscriptResp> myContentList(@Query("member_id") int member_id, @Query("status") int status,
                                             @Query("state") int state, @Query("page") int page);

    /**
     * Sends only content_id and type; see deletContent above for the other delete path.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appinfo/deleteContent")
    Observable<BaseResult> deleteContent(@Field("content_id") int content_id, @Field("type") int type);

    // ---- questions and answers

    @FormUrlEncoded
    @POST("fcmatrix/appqa/addQa")
    Observable<BaseResult> addQa(@Field("member_id") int member_id, @Field("matrix_id") int matrix_id,
                                 @Field("title") String title, @Field("content") String content,
                                 @Field("img[]") List<String> img, @Field("anonymous") int anonymous);

    /**
     * addQa above sends img as a repeated img[] field, one per list entry, so [a.jpg, b.jpg] gives
     * img[]=a.jpg&img[]=b.jpg; an empty list sends no img[] field at all.
     */
    @GET("fcmatrix/appqa/getQaList")
    Observable<QuestionResp> getQaList(@Query("matrix_id") int matrix_id, @Query("member_id") int member_id, @Query("page") int page);

    /**
     * A form POST carrying just the two ids, with qa_id first.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appqa/likeQa")
    Observable<BaseResult> likeQa(@Field("qa_id") int qa_id, @Field("member_id") int member_id);

    @GET("fcmatrix/appqa/getQaInfo")
    Observable<ManuscriptQaInfo> getQaInfo(@Query("qa_id") int qa_id);

    /**
     * The answer is posted with tag_ids but no member_id, so the question is identified by qa_id
     * alone.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appqa/replyAnswer")
    Observable<BaseResult> replyAnswer(@Field("qa_id") int qa_id, @Field("answer") String answer, @Field("tag_ids") String tag_ids);

    // ---- government affairs

    @GET("fcmatrix/apppolitics/getPoliticalConfig")
    Observable<TResult<List<PoliticalConfig>>> getPoliticalConfig();

    /**
     * getNewReply and getLatestReply take the same page and per_page and return the same type,
     * differing only in path.
     */
    @GET("fcmatrix/apppolitics/getNewReply")
    Observable<BasePerPageResp<NewPolitic>> getNewReply(@Query("page") int page, @Query("per_page") int per_page);

    @GET("fcmatrix/apppolitics/getLatestReply")
    Observable<BasePerPageResp<NewPolitic>> getLatestReply(@Query("page") int page, @Query("per_page") int per_page);

    @GET("fcmatrix/apppolitics/getBandList")
    Observable<TResult<List<BangList>>> getBandList();

    // ---- media-account verification

    @FormUrlEncoded
    @POST("fcmatrix/appmatrix/addIdentity")
    Observable<BaseResult> addIdentity(@Field("member_id") int member_id, @Field("asset_type") int asset_type,
                                       @Field("matrix_name") String matrix_name, @Field("password") String password,
                                       @Field("matrix_logo") String matrix_logo, @Field("field_id") int field_id,
                                       @Field("mobile") String mobile, @Field("real_name") String real_name,
                                       @Field("id_card") String id_card, @Field("card_front") String card_front,
                                       @Field("card_back") String card_back, @Field("identify_notes") String identify_notes,
                                       @Field("matrix_intro") String matrix_intro);

    /**
     * The second identity form keeps the personal fields of addIdentity but drops card_front and
     * card_back. It adds mechanism_name, mechanism_number, business_licence and email, and Java
     * tells the two methods apart only by name.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appmatrix/addIdentity2")
    Observable<BaseResult> addIdentity2(@Field("member_id") int member_id, @Field("asset_type") int asset_type,
                                        @Field("matrix_name") String matrix_name, @Field("password") String password,
                                        @Field("matrix_logo") String matrix_logo, @Field("field_id") int field_id,
                                        @Field("mobile") String mobile, @Field("real_name") String real_name,
                                        @Field("id_card") String id_card, @Field("identify_notes") String identify_notes,
                                        @Field("matrix_intro") String matrix_intro, @Field("mechanism_name") String mechanism_name,
                                        @Field("mechanism_number") String mechanism_number, @Field("business_licence") String business_licence,
                                        @Field("email") String email);

    // ---- short videos, circles and topics

    @GET("fcmatrix/appvideo/getColumnPage")
    Observable<ShortVideo> getColumnPage(@Query("member_id") int member_id);

    /**
     * matrix_id is a long here, while most calls in this interface take it as an int; the query
     * text is the same decimal form either way, so only the Java type differs.
     */
    @GET("fcmatrix/appvideo/getMatrixStates")
    Observable<BaseResult> getMatrixStates(@Query("matrix_id") long matrix_id);

    /**
     * Sends only member_id and answers with RegisterMicResp rather than BaseResult.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appvideo/regCommunity")
    Observable<RegisterMicResp> regCommunity(@Field("member_id") int member_id);

    /**
     * Paged by page and per_page with no member_id; the page arrives as one ShortVideoItems inside
     * TResult, not as a list.
     */
    @GET("fcmatrix/appvideo/shortVideos")
    Observable<TResult<ShortVideoItems>> shortVideos(@Query("page") int page, @Query("per_page") int per_page);

    /**
     * Note the order matrix_id, page, member_id: member_id comes last here, unlike most calls in
     * this interface.
     */
    @GET("fcmatrix/appvideo/getShortVideoByMatrix")
    Observable<PersonShortResp> getShortVideoByMatrix(@Query("matrix_id") int matrix_id, @Query("page") int page,
                                                      @Query("member_id") int member_id);

    /**
     * Five int query parameters, all always sent because none can be null; id sits right before
     * page, so swapping them compiles.
     */
    @GET("fcmatrix/appvideo/getShotVideoList")
    Observable<TopicShortResp> getShotVideoList(@Query("cls_type") int cls_type, @Query("type") int type,
                                                @Query("member_id") int member_id, @Query("id") int id, @Query("page") int page);

    @FormUrlEncoded
    @POST("fcmatrix/appvideo/followGroup")
    Observable<BaseResult> followGroup(@Field("group_id") int group_id, @Field("member_id") int member_id);

    /**
     * getCircle and getTopic are paged by page alone and send no member id.
     */
    @GET("fcmatrix/appvideo/getCircle")
    Observable<BasePerPageResp<GroupResp>> getCircle(@Query("page") int page);

    @GET("fcmatrix/appvideo/getTopic")
    Observable<BasePerPageResp<TopicResp>> getTopic(@Query("page") int page);

    /**
     * lng and lat are doubles written by their toString, so 116.4 gives lng=116.4, but a value
     * below 0.001 such as 0.0001 goes out as 1.0E-4. position, video_width and video_height are
     * Strings, sent as the caller gives them.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appvideo/addShortVideo")
    Observable<BaseResult> addShortVideo(@Field("member_id") int member_id, @Field("video_title") String video_title,
                                         @Field("video_img") String video_img, @Field("video_src") String video_src,
                                         @Field("video_intro") String video_intro, @Field("group_id") int group_id,
                                         @Field("topic_id") int topic_id, @Field("position") String position,
                                         @Field("video_width") String video_width, @Field("video_height") String video_height,
                                         @Field("lng") double lng, @Field("lat") double lat, @Field("tag_ids") String tag_ids);

    // ---- micro-posts

    @GET("fcmatrix/appmic/micInfoList")
    Observable<MicInfoResp> micInfoList(@Query("member_id") int member_id, @Query("page") int page, @Query("matrix_id") long matrix_id);

    /**
     * Shares its path with the micInfoList above, and Java picks between them by argument count
     * and types. Three arguments ending in a long send matrix_id, while four ints send cls_type
     * and id instead; neither overload sends the other's filters.
     */
    @GET("fcmatrix/appmic/micInfoList")
    Observable<MicInfoResp> micInfoList(@Query("member_id") int member_id, @Query("page") int page,
                                        @Query("cls_type") int cls_type, @Query("id") int id);

    /**
     * Both ids are long here, though likeMic and commentMic take member_id as an int.
     */
    @GET("fcmatrix/appmic/micDetails")
    Observable<MicDetailsResp> micDetails(@Query("member_id") long member_id, @Query("mic_id") long mic_id);

    /**
     * Comments are paged per mic_id; member_id goes along as a long.
     */
    @GET("fcmatrix/appmic/getMicComments")
    Observable<BasePerPageResp<MicCommentResp>> getMicComments(@Query("member_id") long member_id, @Query("mic_id") long mic_id,
                                                               @Query("page") int page);

    /**
     * Unlike likeQa, this answers with its own MicLikeResp rather than BaseResult.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appmic/likeMic")
    Observable<MicLikeResp> likeMic(@Field("mic_id") long mic_id, @Field("member_id") int member_id);

    /**
     * Both ids are long here, so the form carries them as 64-bit decimal text.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appmic/micinfoScan")
    Observable<BaseResult> micinfoScan(@Field("mic_id") long mic_id, @Field("member_id") long member_id);

    /**
     * pid is a primitive long, so it is always present in the form body, and the caller has to
     * supply a value on every comment.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appmic/commentMic")
    Observable<BaseResult> commentMic(@Field("mic_id") long mic_id, @Field("member_id") int member_id,
                                      @Field("content") String content, @Field("pid") long pid);

    /**
     * img and tag_ids are single Strings; there is no position field, which updateMicrographic
     * below does send.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appmic/addMicinfo")
    Observable<BaseResult> addMicinfo(@Field("member_id") int member_id, @Field("content") String content,
                                      @Field("img") String img, @Field("group_id") int group_id,
                                      @Field("topic_id") int topic_id, @Field("tag_ids") String tag_ids);

    /**
     * topic_id comes before group_id here, the reverse of addMicinfo; both are int, so a swapped
     * call compiles.
     */
    @FormUrlEncoded
    @POST("fcmatrix/appmic/updateMicrographic")
    Observable<BaseResult> updateMicrographic(@Field("mic_id") long mic_id, @Field("img") String img,
                                              @Field("content") String content, @Field("position") String position,
                                              @Field("topic_id") int topic_id, @Field("group_id") int group_id,
                                              @Field("tag_ids") String tag_ids);

    /**
     * Posts to the public service's report path, sending the reporter's id and name and the
     * reported comment's id, content, author id and author name as separate fields.
     */
    @FormUrlEncoded
    @POST("fcpublic/report/save")
    Observable<BaseResult> report(@Field("member_id") long member_id, @Field("member_name") String member_name,
                                  @Field("comment_id") long comment_id, @Field("comment_content") String comment_content,
                                  @Field("comment_member_id") long comment_member_id,
                                  @Field("comment_member_name") String comment_member_name,
                                  @Field("components") String components, @Field("report_content") String report_content);

    // ---- articles: favourites, counters, history (the news service's endpoints)

    @FormUrlEncoded
    @POST("fcinformation/Informationstar/addStar")
    Observable<BaseResult> addStar(@Field("information_id") int information_id, @Field("member_id") int member_id,
                                   @Field("native") boolean nativeX, @Field("src") String src,
                                   @Field("paramStr") String paramStr, @Field("type") int type);

    /**
     * Uses the same field names as addStar above. The difference is native: it is a String here,
     * sent as given, while addStar's boolean goes out as true or false and addFootprint below
     * sends native as an int.
     */
    @FormUrlEncoded
    @POST("fcinformation/Themeinformationstar/addStar")
    Observable<BaseResult> addThemeStar(@Field("information_id") int information_id, @Field("member_id") int member_id,
                                        @Field("native") String nativeX, @Field("src") String src,
                                        @Field("paramStr") String paramStr, @Field("type") int type);

    /**
     * deleteStar and deleteThemeinStar take the same two ids and differ only in the news-service
     * path.
     */
    @FormUrlEncoded
    @POST("fcinformation/Informationstar/deleteStar")
    Observable<BaseResult> deleteStar(@Field("information_id") int information_id, @Field("member_id") int member_id);

    @FormUrlEncoded
    @POST("fcinformation/Themeinformationstar/deleteStar")
    Observable<BaseResult> deleteThemeinStar(@Field("information_id") int information_id, @Field("member_id") int member_id);

    /**
     * Both counters send member_id before information_id, the reverse of addStar; words is a
     * String and is dropped when null.
     */
    @FormUrlEncoded
    @POST("fcinformation/Information/incNum")
    Observable<BaseResult> incInformationNum(@Field("member_id") int member_id, @Field("information_id") int information_id,
                                             @Field("words") String words);

    @FormUrlEncoded
    @POST("fcinformation/Themeinformation/incNum")
    Observable<BaseResult> incThemeInInformationNum(@Field("member_id") int member_id, @Field("information_id") int information_id,
                                                    @Field("words") String words);

    /**
     * article_id comes first, native is an int here, and app_id and paramStr are Strings sent as
     * given.
     */
    @FormUrlEncoded
    @POST("fcpublic/Memberfootprint/addfootprint")
    Observable<BaseResult> addFootprint(@Field("article_id") int article_id, @Field("member_id") int member_id,
                                        @Field("title") String title, @Field("intro") String intro, @Field("pic") String pic,
                                        @Field("app_id") String app_id, @Field("native") int nativeX,
                                        @Field("paramStr") String paramStr, @Field("article_type") int article_type);
}
