/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface that NetManager.createApi
 * turns into a working implementation. Each method returns an RxJava Observable that sends its
 * request when subscribed. Replies are parsed by SGsonResponseBodyConverter, which turns a body
 * carrying code 500 into a DataException, and NetDataUtil maps failures to messages. The TV and
 * radio list and program calls take a header map built for each request, while the config, album,
 * comment and counter calls send no extra headers.
 */
package com.ixnevex.tvlive2.network;

import com.ixnevex.tvlive2.data.AppConfig;
import com.ixnevex.tvlive2.data.BaseResult;
import com.ixnevex.tvlive2.data.PostComm;
import com.ixnevex.tvlive2.data.RadioBsData;
import com.ixnevex.tvlive2.data.RadioProgram;
import com.ixnevex.tvlive2.data.TResult;
import com.ixnevex.tvlive2.data.TvBsData;
import com.ixnevex.tvlive2.data.TvCommData;
import com.ixnevex.tvlive2.data.TvProgramData;
import com.ixnevex.tvlive2.data.TvRadioConfig;
import com.ixnevex.tvlive2.data.TvShowResp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * 获取APP配置
     */
    @GET("fcinformation/AppConfig/getConf")
    Observable<TResult<AppConfig>> getAppConfig(
            @Query("config_id") int config_id
    );
    /*
    直播台相关Api
     */
    /**
     * 获取电视列表
     */
    @GET("/tvradio/Frontapi/tvList")
    Observable<TvBsData> getTvList(@HeaderMap Map<String, String> headerMaps,
                                   @Query("class_id") int class_id,
                                   @Query("index") int index,
                                   @Query("status") int status);
    /**
     * 获取电台列表
     */
    @GET("/tvradio/Frontapi/radioList")
    Observable<RadioBsData> radioList(@HeaderMap Map<String, String> headerMaps,
                                      @Query("class_id") int class_id,
                                      @Query("index") int index,
                                      @Query("status") int status);
    /**
     * 获取电视台节目列表
     * @param page 分页Id
     * @param id 电视台Id
     * @param time 日期
     */
    @GET("/tvradio/Frontapi/tvProgramList")
    Observable<TvProgramData> tvProgramList(@HeaderMap Map<String, String> headerMaps,
                                            @Query("index") int page,
                                            @Query("tv_id") int id,
                                            @Query("start_time") String time);
    /**
     * 获取电台节目列表
     * @param page 分页Id
     * @param id 电台Id
     * @param time 日期
     */
    @GET("/tvradio/Frontapi/radioProgramList")
    Observable<RadioProgram> radioProgramList(@HeaderMap Map<String, String> headerMaps,
                                              @Query("index") int page,
                                              @Query("radio_id") int id,
                                              @Query("start_time") String time);
    /**
     * 获取专辑列表
     * @param page 分页Id
     */
    @GET("tvRadio/Api/getAlbum")
    Observable<TvShowResp> getAlbums(@Query("type") String type,
                                     @Query("type_id") int type_id,
                                     @Query("page") int page,
                                     @Query("pageSize") int pageSize);
    /**
     * 发布评论
     */
    @POST("/tvradio/Common/addCommon")
    Observable<BaseResult> AddCommon(@Body PostComm postComm);
    /**
     * 评论列表
     */
    @GET("/tvradio/Common/commonList")
    Observable<TvCommData> getCommList(@Query("tv_id") int tv_id,
                                       @Query("create_time") String create_time);
    /**
     * 播放电视的时候加一
     */
    @FormUrlEncoded
    @POST("tvradio/tvfront/incnum")
    Observable<BaseResult> incTvNum(@Field("tv_id") int tv_id);
    /**
     * 播放电台的时候加一
     */
    @FormUrlEncoded
    @POST("tvradio/radiofront/incnum")
    Observable<BaseResult> incRadioNum(@Field("radio_id") int radio_id);
    /**
     * 获取直播间配置
     */
    @GET("tvradio/api/getLiveConfig")
    Observable<TResult<TvRadioConfig>> getTvRadioAppConfig();
}
