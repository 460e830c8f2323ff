/*
 * Declares the weather query, whose parameters go into the URL as a query map.
 */
package com.pelnelix.ventures.tm_weather.retrofit;

import org.json.JSONObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CommonAPIService {

    /** Weather of a city: {"status":0,"msg":"ok","result":{...}} */
    @GET("weather/query")
    Call<JSONObject> getWeather(@QueryMap Map<String, String> params);
}
