/*
 * Model-layer contract that requests getGdyInfo for a token and reports through a string callback.
 */
package com.quavovik.tm_new_time.api;

import com.pelnelix.ventures.api.callback.RxStringCallback;

public interface NewsModel {
    void getGdyInfo(String token, RxStringCallback callback);
}
