/*
 * Opens a service by building one Intent and starting it, after first recording the service in the
 * recent history.
 */
package com.pelnelix.ventures.tm_discover.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.pelnelix.ventures.tm_discover.ui.CommonActivity;
import com.pelnelix.ventures.tm_discover.ui.CommonH5Activity;

/**
 * Opens a service: a web page when it names no native class, else that activity, or that
 * fragment inside CommonActivity. The news module's routes (video, ...) are inherited.
 */
public class NavigateUtils extends com.pelnelix.ventures.tm_qing_news.common.NavigateUtils {

    public static void navigate(Context context, Plates.Service service) {
        if (service == null) {
            return;
        }
        // Recorded before the start, so the service stays in the history even if the start throws.
        HistoryManger.getInstance().record(context, service);
        Intent intent = new Intent();
        // An empty or missing androidSrc means a web page, shown in CommonH5Activity with the url,
        // name and image.
        if (TextUtils.isEmpty(service.androidSrc)) {
            intent.setClass(context, CommonH5Activity.class);
            intent.putExtra("load_url", service.url);
            intent.putExtra("title", service.serviceName);
            intent.putExtra("thumbnail", service.img);
        } else if (service.androidSrc.contains("Activity")) {
            // Resolved inside the calling context's package.
            intent.setClassName(context, service.androidSrc);
            intent.putExtra("json_parameter", service.androidConf);
        } else {
            intent.setClass(context, CommonActivity.class);
            intent.putExtra("android_src", service.androidSrc);
            intent.putExtra("json_parameter", service.androidConf);
            intent.putExtra("auth_key", service.ak);
        }
        context.startActivity(intent);
    }
}
