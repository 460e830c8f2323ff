/*
 * Subclass that only passes the context to the navigation module's UpdateService and adds no
 * behavior.
 */
package com.pelnelix.ventures.usercenter.utils.download;

import android.content.Context;

/**
 * 下载安装包：与导航模块的下载服务相同
 */
public class UpdateService extends com.pelnelix.ventures.navigation.util.UpdateService {

    public UpdateService(Context context) {
        super(context);
    }
}
