/*
 * Builds a link share from an H5 page's title, link, thumbnail and description and hands it to the
 * share utility. A successful share is reported back to the fragment through handleShareCallback.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixnevex.matrixnum.ui.web.MatrixH5Fragment;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;

import java.util.HashMap;

public class ShareH5Utils {


    public static void share(MatrixH5Fragment h5Fragment, boolean isHideShare, String title, String link, String thumb, String description) {
        // Sharing stops with a toast only when isHideShare is false and the fragment does not
        // allow reprinting.
        if (!isHideShare && !h5Fragment.canReprint()) {
            Context context = h5Fragment.getContext();
            UITools.toastShowLong(context, "不允许分享");
            return;
        }

        String desContent = "";
        // An empty description falls back to the title.
        if (TextUtils.isEmpty(description)) {
            desContent = title;
        } else {
            desContent = description;
        }
        TMLinkShare tmLinkShare = new TMLinkShare();
        tmLinkShare.setDescription(desContent);
        tmLinkShare.setTitle(title);
        tmLinkShare.setUrl(link);

        String thumbString = null;


        if (!TextUtils.isEmpty(thumb)) {
            // Only the first entry of a comma-separated list is used, for example "a.jpg,b.jpg"
            // gives a.jpg. With no thumb, the configured share logo is used; otherwise the thumb
            // stays null.
            String[] split = thumb.split(",");
            if (split.length >= 1) {
                thumbString = split[0];
            }
        } else {
            AppConfig.Config config = AppConfiger.getInstance().getConfig(h5Fragment.getContext());
            if (config != null && !TextUtils.isEmpty(config.shareLogo)) {
                thumbString = config.shareLogo;
            }
        }
        tmLinkShare.setThumb(thumbString);
        TMShareUtil.getInstance(h5Fragment.getContext()).shareLink(tmLinkShare, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("info", "===分享成功==");
                h5Fragment.handleShareCallback();
            }

            // Errors and cancels are ignored; only completion reaches the fragment.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

    }

}
