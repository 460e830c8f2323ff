package com.tm.zl01xsq_yrpwrmodule.views.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter for the {code, msg, data} envelope: a code other than 200 is thrown as a
 * ResultException with the server's code and message instead of being parsed.
 */
public class MyGsonConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            try {
                // The body is read once into a tree, so the code can be checked before the typed
                // parse.
                JsonObject json = gson.fromJson(body.charStream(), JsonObject.class);
                // A missing code counts as 0 and so fails; a missing msg gives an empty message.
                int code = json.has("code") ? json.get("code").getAsInt() : 0;
                if (code != 200) {
                    throw new ResultException(code, json.has("msg") ? json.get("msg").getAsString() : "");
                }
                return gson.fromJson(json, type);
            } finally {
                // The body is closed on both paths, including when ResultException is thrown.
                body.close();
            }
        };
    }
}
