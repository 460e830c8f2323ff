/*
 * Passes the body text through untouched and drops code and msg, so subclasses implement only the
 * two-argument onNext.
 */
package com.pelnelix.ventures.api.callback;

import okhttp3.ResponseBody;

/** Hands the reply body on as it came. */
public abstract class RxStringCallback extends RxGenericsCallback<String, ResponseBody> {

    public abstract void onNext(Object tag, String response);

    @Override
    public void onNext(Object tag, int code, String msg, String response) {
        onNext(tag, response);
    }

    @Override
    public String transform(String response, Class classOfT) {
        return response;
    }
}
