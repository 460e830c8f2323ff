package com.pelnelix.ventures.api.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Base of every callback RxSubscriber serves: the reply body is turned into T by transform and then
 * handed to onNext with the code and msg that transform read (0 and null if it read none).
 */
public abstract class RxGenericsCallback<T, E> {
    protected String TAG = getClass().getSimpleName();
    protected T dataResponse;
    /**
     * code and msg keep the last values set, so a reused callback can carry old ones.
     */
    protected int code;
    protected String msg;

    public T onHandleResponse(E response) throws Exception {
        // A non-ResponseBody E throws ClassCastException here, which onResponse sends to onError.
        return transform(((ResponseBody) response).string(), dataClass());
    }

    public abstract T transform(String response, Class classOfT) throws ClassCastException;

    public abstract void onNext(Object tag, int code, String msg, T data);

    public abstract void onError(Object tag, Throwable e);

    public abstract void onCancel(Object tag, Throwable e);

    /** Called by RxSubscriber with the reply: a reply that cannot be read goes to onError. */
    public void onResponse(Object tag, E response) {
        T data;
        try {
            data = onHandleResponse(response);
        } catch (Exception e) {
            onError(tag, e);
            return;
        }
        // onNext is outside the try, so exceptions it throws do not reach onError.
        onNext(tag, code, msg, data);
    }

    /** The class the caller's subclass gives for T, e.g. TMUser for new TMUserCallback<TMUser>(){}. */
    private Class dataClass() {
        Type type = getClass().getGenericSuperclass();
        // Gives null when the direct superclass has no concrete first type argument; for List<Foo>
        // only List is kept.
        if (type instanceof ParameterizedType) {
            Type t = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (t instanceof ParameterizedType) {
                t = ((ParameterizedType) t).getRawType();
            }
            if (t instanceof Class) {
                return (Class) t;
            }
        }
        return null;
    }
}
