/*
 * Supplies Retrofit with Gson-based converters. Response bodies go through
 * SGsonResponseBodyConverter, which checks a code field before parsing, and request bodies go
 * through SGsonRequestBodyConverter. Both converters share the factory's Gson instance.
 */
package com.ixnevex.tvlive2.network;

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
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static SGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static SGsonConverterFactory create(Gson gson) {
        // A null Gson fails here, when the factory is created, rather than at the first
        // conversion.
        Objects.requireNonNull(gson, "gson == null");
        return new SGsonConverterFactory(gson);
    }

    private final Gson gson;

    private SGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per API method return type, for example
        // TResult<AppConfig>. The converter reuses it for every reply of that method.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new SGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The annotations are ignored, so every @Body parameter, such as PostComm, is serialized
        // with the same Gson setup.
        return new SGsonRequestBodyConverter<>(gson, adapter);
    }
}
