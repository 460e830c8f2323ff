/*
 * Callback for reporting request outcomes.
 */
package com.tm.zl01xsq_yrpwrmodule.bases;

/**
 * The tag tells which request finished, so one callback can serve several.
 */
public interface RequestCallBack<T> {
    public void requestSuccess(int tag, T t);

    /**
     * Failures carry the tag, a code and a message.
     */
    public void requestError(int tag, int requestCode, String message);

}
