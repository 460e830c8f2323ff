package com.pelnelix.ventures.inf;

import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.callback.RxStringCallback;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Most requests take a JSON string and return a TMResponse through RxResultCallback. The four list
 * reads (getMessage, getCollection, getHistory, getComment) take a LinkedHashMap of parameters
 * instead, and logout and cancellation take no input. The RxStringCallback variants (the second
 * changeHeadPic, getUploadConfigV2, V3 and K, and fileUploadK) deliver the reply as a raw string.
 */
public interface TMIUserModel {

    void updateMember(String json, RxResultCallback<TMResponse> callback);

    void checkPass(String json, RxResultCallback<TMResponse> callback);

    void changeHeadPic(String json, RxResultCallback<TMResponse> callback);

    /**
     * The compiler picks this overload over the one above by the callback's type; this one
     * delivers the reply as an unparsed string.
     */
    void changeHeadPic(String json, RxStringCallback callback);

    void checkCode(String json, RxResultCallback<TMResponse> callback);

    void updatePassword(String json, RxResultCallback<TMResponse> callback);

    /**
     * A LinkedHashMap keeps the parameters in the order they were put in.
     */
    void getMessage(LinkedHashMap<String, Object> json, RxResultCallback<TMResponse> callback);

    void readMessage(String json, RxResultCallback<TMResponse> callback);

    void deleteMessage(String json, RxResultCallback<TMResponse> callback);

    void addCollection(String json, RxResultCallback<TMResponse> callback);

    void deleteCollection(String json, RxResultCallback<TMResponse> callback);

    void getCollection(LinkedHashMap<String, Object> json, RxResultCallback<TMResponse> callback);

    void addHistory(String json, RxResultCallback<TMResponse> callback);

    void deleteHistory(String json, RxResultCallback<TMResponse> callback);

    void getHistory(LinkedHashMap<String, Object> json, RxResultCallback<TMResponse> callback);

    void addComment(String json, RxResultCallback<TMResponse> callback);

    void deleteComment(String json, RxResultCallback<TMResponse> callback);

    void getComment(LinkedHashMap<String, Object> json, RxResultCallback<TMResponse> callback);

    void logout(RxResultCallback<TMResponse> callback);

    void cancellation(RxResultCallback<TMResponse> callback);

    void getUploadConfig(String json, RxResultCallback<TMResponse> callback);

    /**
     * The V2, V3 and K variants below share the JSON-string input of getUploadConfig but return
     * the raw reply string.
     */
    void getUploadConfigV2(String json, RxStringCallback callback);

    void getUploadConfigV3(String json, RxStringCallback callback);

    void getUploadConfigK(String json, RxStringCallback callback);

    /**
     * Takes an upload type, the local file and the name to send it under; fileUploadK takes the
     * same arguments but returns the raw string.
     */
    void fileUpload(String uploadType, File file, String filename, RxResultCallback<TMResponse> callback);

    void fileUploadK(String uploadType, File file, String filename, RxStringCallback callback);
}
