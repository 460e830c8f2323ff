package com.pelnelix.ventures.inf;

import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.callback.TMVideoTokenCallback;
import com.pelnelix.ventures.bean.TMVideoToken;

import java.util.Map;

/**
 * Upload-token and video-info requests built from a parameter map. getUploadVideoToken and
 * getVideoInfo also take the request method, while refreshUploadVideoToken does not.
 */
public interface TMIVideoModel {

    void getUploadVideoToken(String requestMethod, Map<String, Object> params, TMVideoTokenCallback<TMVideoToken> callback);

    void refreshUploadVideoToken(Map<String, Object> params, TMVideoTokenCallback<TMVideoToken> callback);

    void getVideoInfo(String requestMethod, Map<String, Object> params, RxStringCallback callback);
}
