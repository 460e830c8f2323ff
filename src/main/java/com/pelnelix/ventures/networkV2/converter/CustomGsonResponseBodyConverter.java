/*
 * Turns a Retrofit response body into T with Gson. The body is first checked: it must parse as a
 * TMBaseObjectModel with non-null data. It is read once into a string, checked, then parsed again
 * from that string through the given TypeAdapter. Any failure is logged and reaches the caller as
 * an ApiException with the FAIL code.
 */
package com.pelnelix.ventures.networkV2.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.pelnelix.ventures.networkV2.exception.ApiError;
import com.pelnelix.ventures.networkV2.exception.ApiException;
import com.pelnelix.ventures.networkV2.model.TMBaseObjectModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    private final Gson mGson;
    private final TypeAdapter<T> adapter;

    public CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.mGson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() uses up the body, so the text is kept here and read again below through a byte
        // stream.
        String response = value.string();
        try {
            // A null result covers, for example, an empty body, for which Gson's fromJson returns
            // null.
            TMBaseObjectModel baseModel = mGson.fromJson(response, TMBaseObjectModel.class);
            if(baseModel == null){
                throw new ApiException(ApiError.FAIL.getCode(),"数据解析失败");
            }else{
                if(baseModel.getData() == null)throw new ApiException(ApiError.FAIL.getCode(),"数据解析失败");
            }

            MediaType mediaType = value.contentType();
            // Uses the charset from Content-Type and falls back to UTF-8 when there is no content
            // type or it names no charset.
            Charset charset = mediaType != null ? mediaType.charset(UTF_8) : UTF_8;
            InputStream inputStream = new ByteArrayInputStream(response.getBytes());
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = mGson.newJsonReader(reader);
            return adapter.read(jsonReader);
        }catch (Exception e){
            Log.e("GsonConverter","convert: ",e);
            if(e instanceof ApiException){
                throw (ApiException)e;
            }else{
                throw new ApiException(ApiError.FAIL.getCode(),"数据解析失败");
            }
        }finally {
            // Closes the body on success and on every failure path.
            value.close();
        }
    }
}
