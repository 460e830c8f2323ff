/*
 * Builds Retrofit services for the weather API whose replies arrive as org.json objects and whose
 * callbacks run on the main thread. One instance holds one OkHttpClient, which every service built
 * from it shares.
 */
package com.pelnelix.ventures.tm_weather.retrofit;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Services of outside APIs whose replies are read as org.json objects, answered on the main thread.
 */
public class RetrofitAPIManager {
    private static final RetrofitAPIManager INSTANCE = new RetrofitAPIManager();
    private final OkHttpClient client = new OkHttpClient();

    public static RetrofitAPIManager getInstance() {
        return INSTANCE;
    }

    public CommonAPIService getCommonAPIServiceConvertToJSONObject(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // Returning null for other types lets Retrofit ask the next converter
                        // factory; only JSONObject bodies are handled here.
                        return type == JSONObject.class ? (Converter<ResponseBody, JSONObject>) RetrofitAPIManager::toJSONObject : null;
                    }
                })
                .build()
                .create(CommonAPIService.class);
    }

    private static JSONObject toJSONObject(ResponseBody body) throws IOException {
        try {
            // string() reads the whole body as text before parsing it.
            return new JSONObject(body.string());
        } catch (JSONException e) {
            // A parse error becomes an IOException, the checked exception a Retrofit converter may
            // throw.
            throw new IOException(e);
        }
    }
}
