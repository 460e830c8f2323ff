/*
 * Receives the outcome of initConfig: the saved config on success, or onFailder on error or an
 * empty reply.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import com.pelnelix.ventures.devkit.pojo.AppConfig;

public interface ConfigCallBack {

    void onSuccess(AppConfig.Config config);

    void onFailder();
}
