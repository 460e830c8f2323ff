/*
 * Adapts an RxJava observer to the callback: each emitted body goes to onResponse and a failure to
 * onError, both with the tag. Subscription and completion do nothing, and a null callback drops
 * every result.
 */
package com.pelnelix.ventures.api;

import com.pelnelix.ventures.api.callback.RxGenericsCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/** Hands the reply of one request, tagged with its path, to the caller's callback. */
public class RxSubscriber<T> implements Observer<ResponseBody> {
    private final String tag;
    private final RxGenericsCallback<T, ResponseBody> callback;

    public RxSubscriber(String tag, RxGenericsCallback<T, ResponseBody> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody body) {
        if (callback != null) {
            callback.onResponse(tag, body);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onError(tag, e);
        }
    }

    @Override
    public void onComplete() {
    }
}
