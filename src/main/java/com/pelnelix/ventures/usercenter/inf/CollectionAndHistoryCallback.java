/*
 * Single-method callback that hands its implementer one Gson JsonObject.
 */
package com.pelnelix.ventures.usercenter.inf;

import com.google.gson.JsonObject;

/**
 * 客户端.
 * 收藏 历史 列表页面回调
 **/
public interface CollectionAndHistoryCallback {
    void collectionAndHistoryCallback(JsonObject jsonObject);
}
