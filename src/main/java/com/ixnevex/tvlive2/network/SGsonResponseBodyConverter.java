/*
 * Reads each reply as a string and parses it once as Check to spot a server error code. It then
 * parses the same string into the method's declared type.
 */
package com.ixnevex.tvlive2.network;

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
            json = value.string();
            check = gson.fromJson(json, Check.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            throw new DataException(999, "json is null", null);
        }
        // Only code 500 is turned into a failure, with msg prefixed by a space and the raw json
        // attached. Any other code is parsed normally.
        if (check != null && check.code == 500) {
            throw new DataException(check.code, " " + check.msg, json);
        }
        try {
            return adapter.fromJson(json);
        } finally {
            value.close();
        }
    }
}
