package com.pelnelix.ventures.inf;

import com.pelnelix.ventures.api.callback.RxStringCallback;

/**
 * Each request takes a record string and hands the raw reply string to an RxStringCallback.
 */
public interface TMIConfigModel {

    void getConfig(String record, RxStringCallback callback);

    void getImageSuffix(String record, RxStringCallback callback);
}
