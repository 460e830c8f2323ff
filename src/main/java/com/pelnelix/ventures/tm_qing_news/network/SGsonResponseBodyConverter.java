/*
 * Retrofit response converter that reads the whole body as text, first checks its code field,
 * rejects code 500 with a DataException, and otherwise parses the full JSON with the target type's
 * adapter.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class SGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    SGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String json = null;
        Check check = null;
        try {
            // Read and check failures are only printed: a read failure leaves json null, and a
            // parse failure leaves check null, so parsing continues.
            json = value.string();
            check = gson.fromJson(json, Check.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unreadable body becomes a DataException with code 999.
        if (json == null) {
            throw new DataException(999, "json is null");
        }
        // Only code 500 is rejected; responses with any other code are parsed normally. The
        // message is prefixed with a space.
        if (check != null && check.code == 500) {
            throw new DataException(check.code, " " + check.msg);
        }
        try {
            return adapter.fromJson(json);
        } finally {
            // The body is closed after a successful or failed adapter parse.
            value.close();
        }
    }
}
