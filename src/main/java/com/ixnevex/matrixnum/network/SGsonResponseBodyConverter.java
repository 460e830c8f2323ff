/*
 * Turns a response body into T in two passes over the same text. The first pass parses it into
 * Check to read code and msg, and the second decodes it with the TypeAdapter for T.
 */
package com.ixnevex.matrixnum.network;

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
            //首先解析返回json实体类, 判断返回错误或成功直接解析data的类
            json = value.string();
            // A read or parse failure here is only printed. If the text was read, decoding still
            // goes on with check left null.
            check = gson.fromJson(json, Check.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            throw new DataException(999, "json is null", null);
        }
        //根据自己业务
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
