/*
 * Shares a link with a title, URL, description and thumbnail from either a web fragment or an
 * activity. The thumbnail is the first comma-separated entry of thumb. When thumb is empty, it
 * falls back to the app config's shareLogo, then its siteLogo. Only a completed share has an
 * effect: the fragment overload then calls the fragment's handleShareCallback, while the activity
 * overload only logs.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tm_qing_news.web.BaseH5Fragment;

import java.util.HashMap;

public class ShareH5Utils {

    public static void share(BaseH5Fragment baseH5Fragment, String title, String url, @Nullable String thumb, @Nullable String description) {
        TMLinkShare tmLinkShare = new TMLinkShare();
        tmLinkShare.setDescription(description);
        tmLinkShare.setTitle(title);
        tmLinkShare.setUrl(url);
        String logoUrl = null;
        if (!TextUtils.isEmpty(thumb)) {
            // "a.jpg,b.jpg" gives "a.jpg", but "," splits to an empty array, so the length check
            // leaves logoUrl null.
            String[] arr = thumb.split(",");
            if (arr.length >= 1) {
                logoUrl = arr[0];
            }
        } else {
            // Config is read only when thumb is null or empty; a non-empty thumb never falls back,
            // even if logoUrl stays null.
            AppConfig.Config config = AppConfiger.getInstance().getConfig(baseH5Fragment.getContext());
            if (config != null) {
                logoUrl = config.shareLogo;
                if (TextUtils.isEmpty(logoUrl)) {
                    logoUrl = config.siteLogo;
                }
            }
        }

        // Null here if thumb was empty and no config was returned.
        tmLinkShare.setThumb(logoUrl);
        TMShareUtil.getInstance(baseH5Fragment.getContext())
                .shareLink(tmLinkShare, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        LogUtils.d("info", "===分享成功==");
                        // The fragment is notified only on completion, not on error or cancel.
                        baseH5Fragment.handleShareCallback();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });

    }


    /**
     * Same thumbnail choice as the fragment overload, but uses the activity as context and
     * notifies no caller.
     */
    public static void share(TMActivity tmActivity, String title, @Nullable String url, @Nullable String thumb, @Nullable String description) {
        TMLinkShare tmLinkShare = new TMLinkShare();
        tmLinkShare.setDescription(description);
        tmLinkShare.setTitle(title);
        tmLinkShare.setUrl(url);
        String logoUrl = null;
        if (!TextUtils.isEmpty(thumb)) {
            String[] arr = thumb.split(",");
            if (arr.length >= 1) {
                logoUrl = arr[0];
            }
        } else {
            AppConfig.Config config = AppConfiger.getInstance().getConfig(tmActivity);
            if (config != null) {
                logoUrl = config.shareLogo;
                if (TextUtils.isEmpty(logoUrl)) {
                    logoUrl = config.siteLogo;
                }
            }
        }


        tmLinkShare.setThumb(logoUrl);
        TMShareUtil.getInstance(tmActivity)
                .shareLink(tmLinkShare, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        LogUtils.d("info", "===分享成功==");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
    }
}
