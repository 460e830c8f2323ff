/*
 * Retrofit endpoint: getGdyInfo sends the token as a header and emits the raw response body.
 */
package com.quavovik.tm_new_time.api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface NewsApiService {
    @GET(NewsUrlConfig.GET_GDY_INFO)
    Observable<ResponseBody> getGdyInfo(@Header("token") String token);
}
