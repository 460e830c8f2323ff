/*
 * Process-wide event tracker reached through getInstance. init replaces the instance with one
 * holding the app id and a device id from UUIDUtils, and setUser records the signed-in user. Each
 * public event method passes a fixed event name to event, which writes one debug log line.
 * Callers' module, content id and parameter string are logged unchanged.
 */
package com.ixnevex.tmkit.dev.track2;

import android.content.Context;
import android.util.Log;

import com.ixnevex.tmkit.dev.track2.model.UserInfo;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;

/**
 * User-behaviour tracking: the app id from the base config, the device, the signed-in user, and
 * one log line per event (module, content id, extra parameters). No tracking server is known, so
 * events go to the log only.
 */
public class Tracker {
    private static final String TAG = "Tracker";
    /**
     * Starts with null app and device ids, so getInstance returns an object even before init.
     */
    private static Tracker sInstance = new Tracker(null, null);

    private final String appId;
    private final String deviceUUID;
    /**
     * Mutable through setUser; while it is null, events log user=null.
     */
    private UserInfo user;

    private Tracker(String appId, String deviceUUID) {
        this.appId = appId;
        this.deviceUUID = deviceUUID;
    }

    public static void init(Context context, String appId) {
        // Builds a new instance, so a user set before init is not kept.
        sInstance = new Tracker(appId, UUIDUtils.getDeviceUUID(context));
    }

    public static Tracker getInstance() {
        return sInstance;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    private void event(String name, String module, String id, String params) {
        // Line format is name, module, id, params, then the user code or null, e.g. "like news 42
        // {} user=u1".
        Log.d(TAG, name + " " + module + " " + id + " " + params + " user=" + (user == null ? null : user.userCode));
    }

    public void collect(String module, String id, String params) {
        event("collect", module, id, params);
    }

    public void disCollect(String module, String id, String params) {
        event("disCollect", module, id, params);
    }

    public void showItem(String module, String id, String params) {
        event("showItem", module, id, params);
    }

    public void showDetail(String module, String id, String params) {
        event("showDetail", module, id, params);
    }

    public void disDetail(String module, String id, String params) {
        event("disDetail", module, id, params);
    }

    public void share(String module, String id, String platform, String params) {
        // The platform is folded into the event name, so platform "p1" logs as "share:p1".
        event("share:" + platform, module, id, params);
    }

    public void addComment(String module, String id, String params) {
        event("addComment", module, id, params);
    }

    public void like(String module, String id, String params) {
        event("like", module, id, params);
    }

    public void disLike(String module, String id, String params) {
        event("disLike", module, id, params);
    }

    public void complaint(String module, String id, String params) {
        event("complaint", module, id, params);
    }

    public void playVideo(String module, String id, String params) {
        event("playVideo", module, id, params);
    }

    public void stopVideo(String module, String id, String params) {
        event("stopVideo", module, id, params);
    }

    public void videoInFull(String module, String id, String params) {
        event("videoInFull", module, id, params);
    }

    public void videoOutFull(String module, String id, String params) {
        event("videoOutFull", module, id, params);
    }
}
