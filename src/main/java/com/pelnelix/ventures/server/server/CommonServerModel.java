/*
 * Callback form of the member endpoints: each call hands its outcome to the RxStringCallback it is
 * given instead of returning a stream.
 */
package com.pelnelix.ventures.server.server;

import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;

public interface CommonServerModel {

    void login(TMUser user, String device_id, RxStringCallback callback);

    void loginV2(TMUser user, long timestamp, String sign, RxStringCallback callback);

    void cancellation(String token, RxStringCallback callback);
}
