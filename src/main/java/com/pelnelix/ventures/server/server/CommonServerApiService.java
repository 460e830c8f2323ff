/*
 * Retrofit declaration of the member endpoints. Each method posts a form-encoded body whose keys
 * come from its @Field names and returns the raw ResponseBody as an RxJava Observable, leaving
 * parsing to the caller.
 */
package com.pelnelix.ventures.server.server;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The operations server's member endpoints (form posts). */
public interface CommonServerApiService {

    @FormUrlEncoded
    @POST(CommonServerUrlConfig.USER_LOGIN)
    Observable<ResponseBody> login(@Field("member_id") int memberId, @Field("member_from") String memberFrom,
                                   @Field("user_name") String userName, @Field("user_pic") String userPic,
                                   @Field("sex") String sex, @Field("mobile") String mobile,
                                   @Field("device_id") String deviceId);

    /**
     * Signs in with a timestamp and a signature instead of picture, sex, mobile and device id.
     */
    @FormUrlEncoded
    @POST(CommonServerUrlConfig.USER_LOGINV2)
    Observable<ResponseBody> loginV2(@Field("member_id") int memberId, @Field("member_from") String memberFrom,
                                     @Field("user_name") String userName, @Field("login_time") long loginTime,
                                     @Field("sign") String sign);

    /**
     * Sends only the session token.
     */
    @FormUrlEncoded
    @POST(CommonServerUrlConfig.USER_CANCELLATION)
    Observable<ResponseBody> cancellation(@Field("token") String token);
}
