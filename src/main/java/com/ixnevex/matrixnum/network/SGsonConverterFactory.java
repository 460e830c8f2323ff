/*
 * A Retrofit converter factory that looks up a Gson TypeAdapter for each declared request or
 * response type. It wraps that adapter in this package's own request and response converters, and
 * all of them share the factory's single Gson.
 */
package com.ixnevex.matrixnum.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class SGsonConverterFactory extends Converter.Factory {

    public static SGsonConverterFactory create() {
        return create(new Gson());
    }

    public static SGsonConverterFactory create(Gson gson) {
        // A null Gson fails here with a NullPointerException carrying the message gson == null,
        // not later when a converter first runs.
        Objects.requireNonNull(gson, "gson == null");
        return new SGsonConverterFactory(gson);
    }

    private final Gson gson;

    private SGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved for the service method's return type and given to the response
        // converter, which checks the body for an error code before decoding it.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new SGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new SGsonRequestBodyConverter<>(gson, adapter);
    }
}
