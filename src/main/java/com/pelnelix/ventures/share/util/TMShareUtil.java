/*
 * Each call builds a fresh helper, optionally set up with report items, then shows a ShareDialog
 * on the main thread. The platforms it lists depend on the content kind and on locally stored
 * server settings. A pick is either handled here (clipboard copy, a web page for reports, the
 * poster dialog) or becomes an Intent to ShareActivity that carries the platform code, the content
 * kind and the Parcelable content. Before each launch a static ShareActivity listener is set,
 * which turns sign-in style callbacks into PlatformActionListener calls tagged with the picked
 * code.
 */
package com.pelnelix.ventures.share.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.share.bean.TMBaseShare;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMPictureShare;
import com.pelnelix.ventures.share.bean.TMPosterShare;
import com.pelnelix.ventures.share.bean.TMSharePlatform;
import com.pelnelix.ventures.share.bean.TMSharePosterConfig;
import com.pelnelix.ventures.share.bean.TMTextShare;
import com.pelnelix.ventures.share.config.TMShareConstant;
import com.pelnelix.ventures.share.login.LoginConstant;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.share.login.ShareActivity;
import com.pelnelix.ventures.share.login.ShareDialog;
import com.pelnelix.ventures.share.login.SharePosterDialog;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.widget.toast.TMToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.ErrorPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.QQ;
import cn.sharesdk.framework.QZone;
import cn.sharesdk.framework.WeChat;
import cn.sharesdk.framework.WechatMoments;
import cn.sharesdk.framework.Weibo;

/**
 * Front end of sharing: shows the share dialog with the platforms that fit the content and hands
 * the pick to ShareActivity (one LoginConstant code per platform), or copies the link, opens the
 * report page or the poster. Results reach the caller's PlatformActionListener with the platform
 * and the picked code.
 */
public class TMShareUtil {
    /**
     * Used for dialogs and activity launches; when it is not an Activity, every launch gets
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;
    private boolean enableReport;
    private String reportUrl;

    private TMShareUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on every call, so report settings from one share never carry into the
     * next.
     */
    public static TMShareUtil getInstance(Context context) {
        return new TMShareUtil(context);
    }

    /**
     * Adds the "report" item, which opens the report url.
     */
    public TMShareUtil setEnableReport(boolean enableReport) {
        this.enableReport = enableReport;
        return this;
    }

    public TMShareUtil setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
        return this;
    }

    public void shareLink(TMLinkShare linkShare) {
        shareLink(linkShare, null);
    }

    public void shareLink(TMLinkShare linkShare, PlatformActionListener listener) {
        // Copied into an ArrayList because Arrays.asList is fixed-size and the add calls below
        // would throw UnsupportedOperationException. Final order: WeChat, Moments, QQ, QZone,
        // Weibo, then Poster, Copy, GlobalReport and Report where each applies.
        List<TMSharePlatform> platforms = new ArrayList<>(Arrays.asList(TMSharePlatform.Wechat,
                TMSharePlatform.WechatMoments, TMSharePlatform.QQ, TMSharePlatform.QZone, TMSharePlatform.WeiBo));
        // Gson returns null for a null or empty string, which leaves the poster item out.
        TMSharePosterConfig posterConfig = GsonUtil.gson.fromJson(
                TMSharedP.getString(context, "tm_sp", "tm_share_config"), TMSharePosterConfig.class);
        // Only enable == 1 turns the poster on; 0 or any other value leaves it off.
        if (posterConfig != null && posterConfig.getEnable() == 1) {
            platforms.add(TMSharePlatform.Poster);
        }
        platforms.add(TMSharePlatform.Copy);
        // The global report item follows a separately stored switch, which is also on only at 1.
        if (TMSharedPUtil.getShareReportSwitch(context) == 1) {
            platforms.add(TMSharePlatform.GlobalReport);
        }
        if (enableReport) {
            platforms.add(TMSharePlatform.Report);
        }
        // Built through onMain because this method may be called off the main thread; the lambda
        // receives the picked platform code.
        onMain(() -> new ShareDialog(context, platforms, type -> {
            if (type == LoginConstant.COPY) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the link's url under the label "url"; the listener, if any,
                // then hears onComplete with a null map.
                clipboard.setPrimaryClip(ClipData.newPlainText("url", linkShare.getUrl()));
                TMToast.show("复制成功");
                if (listener != null) {
                    listener.onComplete(getPlatform(type), type, null);
                }
            } else if (type == LoginConstant.GLOBAL_COMPLAIN) {
                openWeb(TMServerConfig.BASE_URL + TMShareConstant.COMPLAIN);
            } else if (type == LoginConstant.COMPLAIN) {
                openWeb(reportUrl);
            } else if (type == LoginConstant.POSTER_SHARE) {
                // posterConfig is non-null here, because the poster item is listed only when the
                // config parsed and was enabled.
                showPoster(linkShare, posterConfig, listener);
            } else {
                // Every other pick is a platform code and is shared as a link.
                share(type, LoginConstant.SHARE_LINK, linkShare, listener);
            }
        }).show());
    }

    /**
     * WeChat friends and Moments only, leaving out the platforms named in excludes.
     */
    public void shareWechatOnlyLink(TMLinkShare linkShare, List<String> excludes, PlatformActionListener listener) {
        // excludes holds platform NAME strings. Null excludes nothing, and excluding both leaves
        // the dialog empty.
        List<TMSharePlatform> platforms = new ArrayList<>();
        if (excludes == null || !excludes.contains(WeChat.NAME)) {
            platforms.add(TMSharePlatform.Wechat);
        }
        if (excludes == null || !excludes.contains(WechatMoments.NAME)) {
            platforms.add(TMSharePlatform.WechatMoments);
        }
        showDialog(platforms, LoginConstant.SHARE_LINK, linkShare, listener);
    }

    public void shareQQOnlyLink(TMLinkShare linkShare, PlatformActionListener listener) {
        // Arrays.asList is enough for these fixed lists, since nothing is added to them.
        showDialog(Arrays.asList(TMSharePlatform.QQ, TMSharePlatform.QZone), LoginConstant.SHARE_LINK, linkShare, listener);
    }

    public void shareText(TMTextShare textShare, PlatformActionListener listener) {
        showDialog(Arrays.asList(TMSharePlatform.Wechat, TMSharePlatform.WechatMoments, TMSharePlatform.QQ,
                TMSharePlatform.QZone, TMSharePlatform.WeiBo), LoginConstant.SHARE_TEXT, textShare, listener);
    }

    public void shareImagePath(TMPictureShare pictureShare) {
        // No listener is given, so the results of an image share reach no caller.
        showDialog(Arrays.asList(TMSharePlatform.Wechat, TMSharePlatform.WechatMoments, TMSharePlatform.QQ,
                TMSharePlatform.QZone, TMSharePlatform.WeiBo), LoginConstant.SHARE_PIC, pictureShare, null);
    }

    /**
     * Opens a WeChat mini program (user name = its original id, type = release/test/preview).
     */
    public void goWXApp(String username, String path, int type, PlatformActionListener listener) {
        // ShareActivity keeps a single static listener, so the most recent call's listener is the
        // one that receives results.
        ShareActivity.setLoginListener(toLoginListener(LoginConstant.WX_APP, listener));
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("type", LoginConstant.WX_APP);
        intent.putExtra("username", username);
        intent.putExtra("path", path);
        // The mini-program type goes in app_type because the "type" extra already carries the
        // action code.
        intent.putExtra("app_type", type);
        start(intent);
    }

    private void showDialog(List<TMSharePlatform> platforms, int shareType, TMBaseShare param, PlatformActionListener listener) {
        // Used by the fixed-list methods: the pick becomes a ShareActivity launch with this
        // content kind.
        onMain(() -> new ShareDialog(context, platforms, type -> share(type, shareType, param, listener)).show());
    }

    /** The dialogs are made on the main thread, also for a web page's bridge calling from its own. */
    private static void onMain(Runnable show) {
        // On the main thread the dialog opens at once; otherwise it is posted and opens after this
        // call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    private void showPoster(TMLinkShare linkShare, TMSharePosterConfig config, PlatformActionListener listener) {
        TMPosterShare poster = new TMPosterShare();
        poster.setContent(linkShare.getTitle());
        // The cover falls back to the configured default picture when the link has no thumb; for
        // example, thumb "" uses default_pic.
        poster.setCover(TextUtils.isEmpty(linkShare.getThumb()) ? config.getDefault_pic() : linkShare.getThumb());
        poster.setContentLink(linkShare.getUrl());
        poster.setAppDownloadLink(config.getDownload_url());
        poster.setPosterBg(config.getBg_img());
        poster.setQrCodeType(config.getLink_type());
        poster.setSloganPic(config.getSlogan_pic());
        poster.setShowPosterTitle(linkShare.getShowPosterTitle());
        poster.setShowPosterSloganPic(linkShare.getShowPosterSloganPic());
        poster.setTime(linkShare.getTime());
        poster.setQrRightColor(config.getQr_right_color());
        poster.setTimeColor(config.getTime_color());
        // The poster dialog offers a download item and no copy or report items, and the caller's
        // listener is given to the dialog.
        SharePosterDialog dialog = new SharePosterDialog(context, Arrays.asList(TMSharePlatform.Wechat,
                TMSharePlatform.WechatMoments, TMSharePlatform.QQ, TMSharePlatform.QZone, TMSharePlatform.WeiBo,
                TMSharePlatform.DownloadPoster), null);
        dialog.setPosterShare(poster);
        dialog.setPlatformActionListener(listener);
        dialog.show();
    }

    private void share(int type, int shareType, TMBaseShare param, PlatformActionListener listener) {
        // Registered before startActivity so the listener is in place when ShareActivity reports.
        ShareActivity.setLoginListener(toLoginListener(type, listener));
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("share_type", shareType);
        // The content travels as a Parcelable extra, and the share class's CREATOR rebuilds it on
        // the receiving side.
        intent.putExtra("share_param", param);
        start(intent);
    }

    private void start(Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void openWeb(String url) {
        // Implicit intent whose action is the package name plus ".web.container"; startActivity
        // throws ActivityNotFoundException if nothing handles it.
        Intent intent = new Intent(context.getPackageName() + ".web.container");
        intent.putExtra("type", 2);
        intent.putExtra("url", url);
        start(intent);
    }

    /**
     * The code ShareActivity passes back is ignored: results are tagged with the code picked in
     * the dialog, and an error string is wrapped in an Exception. A null listener drops every
     * result.
     */
    private static LoginUtil.LoginListener toLoginListener(int type, PlatformActionListener listener) {
        return new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int code, HashMap<String, Object> map) {
                if (listener != null) {
                    listener.onComplete(getPlatform(type), type, map);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onError(getPlatform(type), type, new Exception(error));
                }
            }

            @Override
            public void onCancel(int code) {
                if (listener != null) {
                    listener.onCancel(getPlatform(type), type);
                }
            }
        };
    }

    /**
     * Creates a new platform object on each call; any code other than the five share codes gets an
     * ErrorPlatform.
     */
    private static Platform getPlatform(int type) {
        switch (type) {
            case LoginConstant.WX_SESSION_SHARE:
                return new WeChat();
            case LoginConstant.WX_TIME_SHARE:
                return new WechatMoments();
            case LoginConstant.QQ_SESSION_SHARE:
                return new QQ();
            case LoginConstant.QQ_ZONE_SHARE:
                return new QZone();
            case LoginConstant.WB_SHARE:
                return new Weibo();
            default:
                return new ErrorPlatform();
        }
    }
}
