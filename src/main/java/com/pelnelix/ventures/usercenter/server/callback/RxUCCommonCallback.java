/*
 * Turns an HTTP response body into an object of type T by reading it as text, logging it and
 * deserializing it with Gson. The target type comes from the constructor, or else from the type
 * argument of the subclass's generic superclass.
 */
package com.pelnelix.ventures.usercenter.server.callback;

import com.google.gson.Gson;
import com.pelnelix.ventures.api.callback.RxGenericsCallback;
import com.pelnelix.ventures.api.utils.LogWrapper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public abstract class RxUCCommonCallback<T> extends RxGenericsCallback<T, ResponseBody> {
    private Type type;

    public RxUCCommonCallback() {

    }

    public RxUCCommonCallback(Type type) {
        this.type = type;
    }

    @Override
    public T onHandleResponse(ResponseBody response) throws Exception {
        // Resolved once and cached; without a constructor type, the direct superclass must be
        // parameterized, as in new RxUCCommonCallback<Foo>(){}, or the cast fails.
        if (type == null) {
            // Resolve T from the concrete subclass's generic superclass
            type = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        String data = new String(response.bytes());

        LogWrapper.d(TAG, data);

        // The class argument is null because transform deserializes with the stored type instead.
        return transform(data, null);
    }

    @Override
    public T transform(String data, Class dataClazz) throws ClassCastException {
        dataResponse = new Gson().fromJson(data, type);
        return dataResponse;
    }

}
