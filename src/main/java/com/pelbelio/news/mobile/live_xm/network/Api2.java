/*
 * Builds one Retrofit client on TmOkClient's shared OkHttpClient and the TmOkClient.SAAS_V2 base
 * URL, and hands out the ApiService2 proxy created from it. A nested holder class creates the
 * single instance lazily, so the first getService() call runs the constructor and every later call
 * returns the same proxy. ApiService2 declares calls under live/api and saas/api paths: plate
 * listings, image-text posts, live creation, permission, history, start/stop, subscription and
 * search. Each method returns a cold RxJava2 Observable, so nothing is sent until a caller
 * subscribes.
 */
package com.pelbelio.news.mobile.live_xm.network;

import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.base.rep.HistoryListRep;
import com.pelbelio.news.mobile.base.rep.LiveRep;
import com.pelbelio.news.mobile.base.rep.LiveTypeRep;
import com.pelbelio.news.mobile.base.rep.PermissonRep;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.GetCode;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicResp;
import com.pelbelio.news.mobile.live_xm.pojo.ImageRequest;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Infos;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveImageConfig;
import com.ixnevex.matrixnum.bean.LiveOnOffRep;
import com.pelbelio.news.mobile.live_xm.pojo.SubscribeLive;
import com.pelbelio.news.mobile.live_xm.pojo.TResult;
import com.pelbelio.news.mobile.live_xm.pojo.UpdatePicRequest;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class Api2 {
    /**
     * Set once in the constructor and never reassigned, so every caller of getService shares this
     * proxy.
     */
    private ApiService2 mService;

    /**
     * The constructor is private, so the only instance is the one the holder creates.
     */
    private Api2() {
        // Reuses the OkHttpClient that TmOkClient provides, so whatever interceptors, timeouts and
        // connection pool it carries apply to every call made through ApiService2.
        OkHttpClient okHttpClient = TmOkClient.getInstance().internalEngine();

        // Gson decodes responses and encodes @Body objects, and the RxJava2 adapter allows the
        // Observable return types. Retrofit's builder throws if the base URL does not end with
        // '/', and the relative paths below are appended to it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(TmOkClient.SAAS_V2)
                .build();
        // create returns a dynamic proxy that parses each method's annotations on that method's
        // first invocation, so a bad annotation only fails when that method is first called.
        mService = retrofit.create(ApiService2.class);
    }

    /**
     * The JVM initializes this class, and so runs the Api2 constructor, only when INSTANCE is
     * first read in getService. Class initialization runs once even under concurrent first calls,
     * so only one Retrofit is built.
     */
    private static class SingleHolder {
        private static final Api2 INSTANCE = new Api2();
    }

    /**
     * Exposes only the service proxy and not the Api2 instance itself.
     */
    public static ApiService2 getService() {
        return SingleHolder.INSTANCE.mService;
    }


    /**
     * Endpoints take either a single domain header, which Retrofit leaves out when it is null, or
     * a whole header map, whose values must be non-null or Retrofit throws while building the
     * request.
     */
    public interface ApiService2 {

        // 删除图文直播
        @HTTP(method = "DELETE", path = "live/api/userLive/deleteimgtxt", hasBody = true)
        Observable<BaseResult> delImageText(@Header("domain") String domain, @Body UpdatePicRequest request);

        // 修改图文直播
        @PUT("live/api/userLive/updateimgtxt")
        Observable<BaseResult> updateImageText(@Header("domain") String domain, @Body UpdatePicRequest request);

        // 频道分类列表
        @GET("live/api/index/platelist")
        Observable<List<VideoCategory>> getPlateList(@Header("domain") String domain);

        // 频道推荐列表接口（分类接口）
        @GET("live/api/index/plateIndex")
        Observable<List<Live2Infos>> getPlateIndex(@Header("domain") String domain, @Query("plate_id") int plate_id);

        // 频道下的直播列表：按分类（参数plate_id）获取指定分类的直播，分页
        @GET("live/api/index/plateLive")
        Observable<BaseRep<List<Live2Details>>> getPlateLiveMore(@Header("domain") String domain,
                                                                 @Query("plate_id") long plate_id,
                                                                 @Query("page") int page,
                                                                 @Query("limit") long limt);

        // 保存图文直播
        @POST("live/api/UserLive/sendImageText")
        Observable<BaseResult> sendLiveImageV2(@HeaderMap Map<String, Object> headers, @Body ImageRequest request);

        // 图文直播
        @GET("live/api/userLive/imgtxt")
        Observable<TResult<GraphicResp>> imageTextList(@Header("domain") String domain, @Query("page")int page, @Query("live_id") int it_id);;

        // 查询Live直播配置
        @GET("saas/api/getConfig?service_code=fslive")
        Observable<TResult<LiveImageConfig>> getLiveConfig(@HeaderMap Map<String, Object> headers);

        // 发起一场直播（七牛）
        @Multipart
        @POST("live/api/UserLive/addLive")
        Observable<LiveRep> createQiniuLiveV2(@HeaderMap Map<String, Object> headers,
                                              @PartMap HashMap<String, RequestBody> params,
                                              @Part MultipartBody.Part file);

        /**
         * Query parameters come entirely from the caller's map. Retrofit turns each entry into a
         * parameter and throws on a null value, so absent keys must be left out rather than mapped
         * to null.
         */
        @GET("live/api/UserLive/getlivepermit")
        Observable<PermissonRep> getPermissionV2(@HeaderMap Map<String, Object> headers, @QueryMap HashMap<String, Object> params);

        // 获取直播间类型列表
        @GET("live/api/index/livecategory")
        Observable<LiveTypeRep> getLiveTypeListV2(@HeaderMap Map<String, Object> headers, @Query("channel_id") String channel_id, @Query("user_id") int user_id);

        // 获取直播历史
        @GET("live/api/UserLive/myList")
        Observable<HistoryListRep> getHistoryListV2(@HeaderMap Map<String, Object> headers, @QueryMap HashMap<String, Object> params);

        //获取直播列表
        @GET("live/api/index/lists")
        Observable<BaseRep<List<LiveDetailsRes>>> getLiveListV2(@HeaderMap Map<String, Object> headers, @Query("channel_id") String channelID, @Query("page") int page,
                                                                @Query("login_member_id") Integer login_member_id,
                                                                @Query("plate_id") Integer plateId);

        //开始与结束直播
        @FormUrlEncoded
        @POST("live/api/UserLive/liveonoff")
        Observable<LiveOnOffRep> openOffLiveV2(@HeaderMap Map<String, Object> headers, @Field("user_id") int userId,
                                               @Field("live_id") int live_id, @Field("status") int statu);

        // 预约直播
        @POST("live/api/subscribe/subscribeLive")
        Observable<BaseResult> subscribeLiveV2(@HeaderMap Map<String, Object> headers, @Body SubscribeLive req);

        // 预约直播提醒（获取验证码）
        @POST("live/api/subscribe/subscribeCode")
        Observable<BaseResult> subscribeCodeV2(@HeaderMap Map<String, Object> headers, @Body GetCode req);


        //搜索直播-根据名称
        @GET("live/api/index/searchLiveAuth")
        Observable<TResult<BaseRep<List<Live2Details>>>> searchlive(@HeaderMap Map<String,String> map, @Query("key") String key, @Query("page") int page,
                                                                    @Query("limit") int limit);

    }


}
