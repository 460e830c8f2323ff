/*
 * Retrofit interface with one GET to the shared task path, sending the login token as a "token"
 * header.
 */
package com.pelnelix.ventures.activity.popup.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ActivityApiService {

    @GET(ActivityUrlConfig.GET_HAVE_TASK)
    Observable<ResponseBody> getHaveTask(@Header("token") String token);
}
