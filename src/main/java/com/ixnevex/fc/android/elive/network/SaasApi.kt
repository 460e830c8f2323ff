/*
 * Builds one process-wide Retrofit client for the live-streaming backend and exposes it as
 * ApiService. initialize must run first: it stores the domain and access key, then assembles an
 * OkHttpClient with 10-second timeouts, optional custom SSL, a header-adding interceptor, the
 * encryption interceptor and optional body logging. Every request then passes through
 * SaasTokenInterceptor, which reads the sAccessKey stored by initialize. Callers reach the
 * endpoints through service or getService, which return the same instance.
 */
package com.ixnevex.fc.android.elive.network

import android.text.TextUtils

import com.ixnevex.fc.android.elive.pojo.Comment
import com.ixnevex.fc.android.elive.pojo.CommentRes
import com.ixnevex.fc.android.elive.pojo.Gift
import com.ixnevex.fc.android.elive.pojo.LineUserWrap
import com.ixnevex.fc.android.elive.pojo.LiveGoods
import com.ixnevex.fc.android.elive.pojo.LiveInfoConfig
import com.ixnevex.fc.android.elive.pojo.LiveRoom
import com.ixnevex.fc.android.elive.pojo.LiveStatus
import com.ixnevex.fc.android.elive.pojo.Page
import com.ixnevex.fc.android.elive.pojo.Page2
import com.ixnevex.fc.android.elive.pojo.RespHeartId
import com.ixnevex.fc.android.elive.pojo.RoomDetails
import com.ixnevex.fc.android.elive.pojo.SendGift
import com.ixnevex.fc.android.elive.pojo.SimpleLiveRoom
import com.ixnevex.fc.android.elive.pojo.TResp
import com.ixnevex.fc.android.elive.pojo.TxtImgLive
import com.ixnevex.fc.android.elive.pojo.UserInfo
import com.pelnelix.ventures.bean.utils.TMSharedPUtil
import com.pelnelix.ventures.config.TMServerConfig
import com.pelnelix.ventures.devkit.TmDevkit
import com.pelnelix.ventures.devkit.network.TmEncryptInterceptor
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier
import com.pelnelix.ventures.inf.SSLHelper

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import com.ixnevex.matrixnum.network.SGsonConverterFactory

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

object SaasApi {

    /**
     * Assigned once by initialize; reading it through getService or service before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mService: ApiService

    // 服务端接口地址
    private var sSaasDomain: String = ""

    // 服务端设置的access_key，随请求头发送
    private var sAccessKey: String = ""
    /**
     * Read only inside initialize, so it must be set before the first initialize call for body
     * logging to be installed; later changes do not affect the built client.
     */
    @JvmField
    var sDebugEnable: Boolean = false

    @JvmStatic
    fun initialize(domain: String, accessKey: String) {
        // Only the first call takes effect; later calls with another domain or access key return
        // here and leave the existing client and stored values unchanged.
        if (isInitialize()) return
        sSaasDomain = domain
        sAccessKey = accessKey

        val builder = OkHttpClient.Builder()
            .readTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)

        // The custom socket factory and hostname verifier are installed only when SSLHelper asks
        // for SSL and also returns a factory; otherwise OkHttp keeps its default TLS settings.
        if (SSLHelper.needSSL) {
            val instance = TmDevkit.getInstance()
            val applicationContext = instance.applicationContext
            val sslSocketFactory = SSLHelper.getSSLSocketFactory(applicationContext)
            if (sslSocketFactory != null) {
                builder.sslSocketFactory(sslSocketFactory)
                builder.hostnameVerifier(TmHostNameVerifier())
            }
        }

        // OkHttp runs application interceptors in the order they are added, so
        // TmEncryptInterceptor gets the request with the token, access_key and domain headers
        // already attached, and the logger, added last, sees it after both.
        builder.addInterceptor(SaasTokenInterceptor())
        builder.addInterceptor(TmEncryptInterceptor())
        if (sDebugEnable) {
            builder.addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            })
        }

        val build = builder.build()
        // Endpoint paths in ApiService are relative and resolve against domain; the converter
        // factory parses bodies into the TResp wrappers and the RxJava2 adapter makes each call
        // return an Observable.
        mService = Retrofit.Builder()
            .client(build)
            .addConverterFactory(SGsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(domain).build().create(ApiService::class.java)
    }

    /**
     * True once initialize has built the service; initialize uses it as its guard against running
     * twice.
     */
    fun isInitialize() = ::mService.isInitialized

    internal fun getService(): ApiService {
        return mService
    }

    val service: ApiService get() = mService

    /**
     * Adds the token, access_key and domain headers to every outgoing request.
     */
    private class SaasTokenInterceptor : Interceptor {
        /**
         * Cached per interceptor instance; initialize creates one interceptor, so one cached value
         * serves the whole client.
         */
        private var mToken: String? = null
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Shared preferences are read only while the cached token is null or empty, so once a
            // non-empty token is read it is reused for later requests. If reading throws, the
            // exception is printed and the request still goes out with an empty token header.
            if (TextUtils.isEmpty(mToken)) {
                try {
                    val instance = TmDevkit.getInstance()
                    val applicationContext = instance.applicationContext
                    mToken = TMSharedPUtil.getTMToken(applicationContext)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // addHeader appends rather than replaces, so a request that already carries one of
            // these headers ends up with two values.
            return chain.proceed(request.newBuilder().run {
                addHeader("token", mToken ?: "")
                addHeader("access_key", sAccessKey)
                addHeader("domain", TMServerConfig.BASE_URL)
                build()
            })
        }

    }

    /**
     * Each method maps to one backend endpoint; paging is sent as page and limit fields, and
     * results come wrapped in TResp, with Page or Page2 for lists.
     */
    interface ApiService {

        @GET("live/api/index/liveList")
        fun queryRecommendList(
            @Query("ids") ids: String?, @Query("page") page: Int, @Query("limit") limit: Int
        ): Observable<TResp<Page<LiveRoom>>>

        @GET("live/api/index/slideList")
        fun querySlideList(
            @Query("plate_id") plateId: Long?,
            @Query("platelive_id") plateliveId: Long?,
            @Query("page") page: Int, @Query("limit") limit: Int
        ): Observable<TResp<Page2<SimpleLiveRoom>>>

        /**
         * 获取房间详情
         */
        @GET("live/api/index/{id}")
        fun getRoomDetails(@Path("id") id: Long?): Observable<TResp<RoomDetails>>


        /**
         * 获取直播间状态
         */
        @GET("live/api/index/getLiveStatus")
        fun getLiveStatus(
            @Query("id") id: Long?
        ): Observable<TResp<LiveStatus>>


        @GET("live/api/index/getLineUser")
        fun getLineUser(
            @Query("live_id") id: Long?, @Query("limit") limit: Int, @Query("page") page: Int
        ): Observable<TResp<LineUserWrap>>

        /**
         * 获取上墙商品
         */
        @GET("live/api/index/liveGoods")
        fun getLiveGoods(
            @Query("live_id") id: Long?, @Query("page") page: Int, @Query("limit") limit: Int
        ): Observable<TResp<Page<LiveGoods>>>

        /** (实时评论列表) 增量 */
        @GET("live/api/index/comment")
        fun getComment(
            @Query("live_id") id: Long?, @Query("scroll_type") scrollType: String?,
            @Query("page") page: Int, @Query("limit") limit: Int
        ): Observable<TResp<Page<Comment>>>

        /**
         * 图文直播
         */
        @GET("live/api/index/imgtxt")
        fun getImgTxtList(
            @Query("id") liveId: Long, @Query("page") page: Int, @Query("limit") size: Int
        ): Observable<TResp<Page<TxtImgLive>>>


        /**
         * 获取直播间配置
         */
        @GET("member/api/presents/config")
        fun getLiveConfig(): Observable<TResp<LiveInfoConfig>>

        /**
         * 获取礼物列表
         */
        @GET("live/api/presents/list")
        fun getGiftList(): Observable<TResp<List<Gift>>>

        /**
         * (送礼记录) 送礼
         */
        @FormUrlEncoded
        @POST("live/api/presents/spend")
        fun sendGift(
            @Field("presents_id") presentsId: Long?,
            @Field(value = "presents_num") presentsNum: Int?,
            @Field("live_id") liveId: Long?
        ): Observable<TResp<SendGift>>

        @GET("live/api/presents/liverInfo")
        fun getLiverInfo(@Query("matrixid") matrixid: Long?): Observable<TResp<UserInfo>>

        /** (送礼记录) 贡献榜*/
        @GET("live/api/presents/spendSort")
        fun getContributionList(
            @Query("live_id") liveId: Long, @Query("limit") limit: Int, @Query("page") page: Int
        ): Observable<TResp<Page2<UserInfo>>>

        @GET("live/api/presents/userInfo/{id}")
        fun getUserInfo(@Path("id") id: Long?): Observable<TResp<UserInfo>>

        @FormUrlEncoded
        @POST("live/api/presents/report")
        fun report(@Field("user_id") userId: Long): Observable<TResp<Any>>

        @FormUrlEncoded
        @POST("live/api/presents/follow")
        fun follow(@Field("matrixid") matrixid: Long, @Field("status") status: Int): Observable<TResp<Any>>

        @GET("live/api/presents/getMyInfo")
        fun getMyInfo(): Observable<TResp<UserInfo>>

        @GET("live/api/userlive/getQnRoomToken")
        fun getQnRoomToken(@Query("id") id: Long?): Observable<TResp<String>>

        @FormUrlEncoded
        @POST("live/api/userlive/comment")
        fun addComment(@Field("id") id: Long?, @Field("content") content: String?): Observable<TResp<CommentRes>>

        /**
         * The live id goes into the URL path while uuid is sent as a form field.
         */
        @FormUrlEncoded
        @POST("live/api/index/addClick/{id}")
        fun getRequestId(@Field("uuid") uuid: String?, @Path("id") id: Long?): Observable<TResp<RespHeartId>>

        /**
         * Unlike the other endpoints, the response is not parsed into TResp and is typed as Any?.
         */
        @FormUrlEncoded
        @POST("live/api/index/hearts")
        fun onlineHeart(
            @Field("live_id") liveId: Long?, @Field(value = "request_id") requestId: String?, @Field("uuid") uuid: String?,
            @Field("send_gxd") sendGxd: Int
        ): Observable<Any?>
    }
}
