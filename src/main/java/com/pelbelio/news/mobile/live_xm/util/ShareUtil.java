/*
 * Builds link and picture share payloads for live streams, H5 live pages and TV, and hands them to
 * TMShareUtil. For link shares of lives and H5 lives, a completion listener then increments the
 * forward count and reports tracking and statistics events. Thumbnails follow a priority order
 * that starts with the app-configured share logo. getStatisticsShareType maps a platform name to
 * the numeric share type used in those reports. The poster path first writes image bytes to a
 * file, then shares it and awards points.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.QQ;
import cn.sharesdk.framework.QZone;
import cn.sharesdk.framework.ShortMessage;
import cn.sharesdk.framework.WeChat;
import cn.sharesdk.framework.WechatMoments;
import cn.sharesdk.framework.Weibo;

import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.pojo.LiveH5Info;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.bean.TMPictureShare;
import com.pelnelix.ventures.share.util.TMShareUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;

public class ShareUtil {


    /**
     * 分享直播
     */
    public static void shareLive(final Context context, final LiveDetailsRes live) {
        // live.getStation() is dereferenced directly, so the station must be present before
        // calling.
        final String channelLogo = live.getStation().getLogo();

        TMLinkShare shareInfo = new TMLinkShare();
        shareInfo.setDescription(live.getSummary());
        //分享图标（选填）
        AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
        // A non-empty configured share logo wins over the station logo at this step.
        if(config != null && !TextUtils.isEmpty(config.shareLogo)){
            shareInfo.setThumb(config.shareLogo);
        }else {
            shareInfo.setThumb(channelLogo);
        }
        //标题（必填）
        shareInfo.setTitle(live.getTitle());
        //缩略图（必填）
        if (live.getAttchments() != null && live.getAttchments().size() > 0) {
            // A non-empty URL on the first attachment overrides whichever thumbnail was set above,
            // including the configured share logo.
            Live.AttchmentsBean attchmentsBean = live.getAttchments().get(0);
            if (!TextUtils.isEmpty(attchmentsBean.getUrl())) {
                shareInfo.setThumb(attchmentsBean.getUrl());
            }
        }
        //链接地址（选填）
        shareInfo.setUrl(live.shareUrl);

        // Only onComplete does work: it increments forward_num, then tracks and records statistics
        // only when the platform has a non-empty name. Cancel and error are ignored.
        TMShareUtil.getInstance(context).shareLink(shareInfo, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("info", "====分享成功===");
                IncVideoUtils.incVideoScan(context, live.getId(), "forward_num");
                if (platform != null && !TextUtils.isEmpty(platform.getName())) {
                    GSEventManager.getInstance(context).trackShare(platform.getName(), live.getId(), live.getTitle(), live.shareUrl);
                    StatisticsManager.shareInfo(CommonUtils.getUserMobile(context), String.valueOf(live.getId()), live.getTitle(), getStatisticsShareType(platform), 2);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }
        });
    }


    /**
     * Builds a picture share whose content is the local file path and shares it by path.
     */
    public static void sharePic(Activity mContext, String content, String url, String filePath) {
        TMPictureShare shareInfo = new TMPictureShare();
        shareInfo.setContent(filePath);
        TMShareUtil.getInstance(mContext).shareImagePath(shareInfo);
    }


    /**
     * 分享海报
     *
     * @param mContext
     * @param bytes
     * @param liveDetailsRes
     */
    public static void shareLivePic(final Activity mContext, byte[] bytes, LiveDetailsRes liveDetailsRes, final int newsid) {
        // The title, with a trailing space, and the summary are passed on to sharePic as content
        // and url.
        final String content = liveDetailsRes.getTitle() + " ";
        final String url = liveDetailsRes.getSummary();
        long timeMillis = Calendar.getInstance().getTimeInMillis();
        // The poster is written to Pictures/Screenshots on external storage as VideoShot_ followed
        // by the current epoch milliseconds and ".jpg", so each capture gets its own file.
        String folderName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots";
        try {
            //文件夹不存在，则创建它
            if (!new File(folderName).exists()) new File(folderName).mkdir();
            File file = new File(folderName + "/VideoShot_" + timeMillis + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes, 0, bytes.length);
            out.flush();
            out.close();
            // Sharing, the toast, points and statistics happen only after the file exists, in that
            // order.
            if (file.exists()) {
                sharePic(mContext, content, url, file.getAbsolutePath());
                // The toast is posted through runOnUiThread so it still shows when this method
                // runs off the main thread.
                mContext.runOnUiThread(() -> ToastUtil.showToast("截屏成功请分享"));
                // Points are requested on the io scheduler with results observed on the main
                // thread. Success only logs, and errors print their stack trace.
                Api.getInstance().service.addPoint(TMSharedPUtil.getTMUser(mContext).getMember_id(), newsid, "videoa01", 3)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> LogUtils.i("Tag", "分享截图"), Throwable::printStackTrace);
                StatisticsManager.shareInfo(CommonUtils.getUserMobile(mContext), String.valueOf(liveDetailsRes.getId()), liveDetailsRes.getTitle(), 3, 2);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareH5Live(final Context context, final LiveH5Info info, String url) {
        String summary = info.intro;
        String title = info.title;

        TMLinkShare shareInfo = new TMLinkShare();
        shareInfo.setDescription(summary);
        //分享图标（选填）
        AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
        // Uses the configured share logo when it is non-empty, otherwise the H5 info's picture; no
        // attachment override exists here.
        if(config != null && !TextUtils.isEmpty(config.shareLogo)){
            shareInfo.setThumb(config.shareLogo);
        }else {
            shareInfo.setThumb(info.pic);
        }
        //标题（必填）
        shareInfo.setTitle(title);
        //链接地址（选填）
        shareInfo.setUrl(url);
        // On completion this increments forward_num and calls VideoUtils.share with the platform
        // name and "直播". Tracking and statistics run only when the platform name is non-empty.
        TMShareUtil.getInstance(context).shareLink(shareInfo, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("info", "====分享成功===");
                IncVideoUtils.incVideoScan(context, info.newsId, "forward_num");
                VideoUtils.share(info.newsId, platform.getName(), "直播");
                if (!TextUtils.isEmpty(platform.getName())) {
                    GSEventManager.getInstance(context).trackShare(platform.getName(), info.newsId, info.title, info.url);
                    StatisticsManager.shareInfo(CommonUtils.getUserMobile(context), String.valueOf(info.newsId), info.title, getStatisticsShareType(platform), 2);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }
        });

    }


    /**
     * Shares without a listener, so no forward count, tracking or statistics are recorded for TV
     * shares.
     */
    public static void shareTV(Activity context, String title, String summary, String pic, String murl) {

        TMLinkShare shareInfo = new TMLinkShare();
        shareInfo.setDescription(title);
        //分享图标（选填）
        AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
        if(config != null && !TextUtils.isEmpty(config.shareLogo)){
            shareInfo.setThumb(config.shareLogo);
        }else {
            // A null picture becomes an empty-string thumbnail rather than null.
            if(pic == null){
                shareInfo.setThumb("");
            }else {
                shareInfo.setThumb(pic);
            }
        }
        //标题（必填）
        if (TextUtils.isEmpty(summary)) {
            // An empty summary gives the fixed title "电视广播".
            shareInfo.setTitle("电视广播");
        } else {
            shareInfo.setTitle(summary);
        }
        //链接地址（选填）
        shareInfo.setUrl(murl);
        TMShareUtil.getInstance(context).shareLink(shareInfo);
    }

    /**
     * 分享类型：0 微信好友；1 新浪微博；2 QQ和空间；3 其它
     */
    public static int getStatisticsShareType(Platform platform) {
        // Starts at 3 ("other") and checks substrings of the platform name in order, WeChat first.
        // For example, a name containing WechatMoments.NAME yields 0, one containing Weibo.NAME
        // yields 1, and a short-message name stays 3.
        int mediaType = 3;
        if (platform.getName().contains(WeChat.NAME) || platform.getName().contains(WechatMoments.NAME)) {
            mediaType = 0;
        } else if (platform.getName().contains(Weibo.NAME)) {
            mediaType = 1;
        } else if (platform.getName().contains(QQ.NAME) || platform.getName().contains(QZone.NAME)) {
            mediaType = 2;
        } else if (platform.getName().contains(ShortMessage.NAME)) {
            // 短信分享按“其它”统计
        }
        return mediaType;
    }
}
