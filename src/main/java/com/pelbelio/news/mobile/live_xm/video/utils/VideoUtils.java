/*
 * Collects the video module's shared helpers. MultiTypeAdapter registrations turn a style string
 * or content type on each item into an index into a list of view binders. Thin wrappers forward
 * like, collect, share, play, fullscreen and detail events to the Tracker singleton, keyed by
 * module name and the id as a decimal string. initModule is the one-time setup: it calls
 * Tracker.init with a track id read from the stored base config, and it also sets sHideToolbar and
 * the HostDrawable host name. initConfig fetches and saves the remote app config, and the share
 * helpers later read its shareLogo.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.GraphicCallBack;
import com.pelbelio.news.mobile.live_xm.adapter.LiveImg0Adapter;
import com.pelbelio.news.mobile.live_xm.adapter.LiveImg1Adapter;
import com.pelbelio.news.mobile.live_xm.adapter.LiveImgVideoAdapter;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AudioAlbumBinder;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AudioHoriBinder;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AudioListBinder;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.common.CountUtils;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.new_live.viewbinder.Live2BigBinder;
import com.pelbelio.news.mobile.live_xm.new_live.viewbinder.LiveOutTitleBinder;
import com.pelbelio.news.mobile.live_xm.pojo.AlbumHeadResp;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.util.ShareUtil;
import com.pelbelio.news.mobile.live_xm.util.StatisticsManager;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.AudioCardViewBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoAdBigBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoBannerBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoCardViewBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoFlipperBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoFullSreenBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoHorizonBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoRoundCardViewBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoSmallBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoTitleBinder;
import com.pelbelio.news.mobile.live_xm.video.viewbinder.VideoTitleOutViewBinder;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.tmkit.dev.track2.Tracker;
import com.ixnevex.tmkit.dev.track2.model.UserInfo;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.xw.dlnaplayer.VApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class VideoUtils {

    /**
     * Makes initModule run its setup only once per process; it is set only after every setup step
     * has finished.
     */
    private static boolean sIsInit = false;
    /**
     * Mixed into the MD5 Authorization value by getHeader, between the timestamp and the member
     * id.
     */
    private static final String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";

    /**
     * Key names looked up in the stored base-config JSON by initModule.
     */
    private static final String TRACK_ID_NAME = "android_track_id";
    private static final String VIDEO_HIDE_TITLE = "video_hide_title";

    /**
     * Set from video_hide_title in initModule; it stays false when the key is missing or the
     * config cannot be parsed.
     */
    public static boolean sHideToolbar = false;

    /**
     * 注册视频主标题
     *
     * @param adapter MultiTypeAdapter
     */
    public static void registerTitle(MultiTypeAdapter adapter) {
        adapter.register(VideoTitle.class, new VideoTitleBinder());
    }

    /**
     * 注册视频卡片
     *
     * @param adapter MultiTypeAdapter
     */
    public static void registerVideoItem(MultiTypeAdapter adapter) {
        // Binds every VideoItem to the card binder alone, without the style-based linker that
        // registerItem sets up.
        adapter.register(VideoItem.class, new VideoCardViewBinder());
    }

    /**
     * Returns the stored user when the member id is non-zero. Otherwise it opens the login screen
     * through an implicit intent action, the package name plus .usercenter.login, and returns
     * null, so callers stop on null. If no activity handles that action, the exception is caught
     * and a short toast asks the user to log in.
     */
    public static TMUser toLogin(Context ctx) {
        TMUser user = TMSharedPUtil.getTMUser(ctx);
        if (user != null && user.getMember_id() != 0) {
            return user;
        }
        try {
            ctx.startActivity(new Intent(ctx.getPackageName() + ".usercenter.login"));
        } catch (Exception e) {
            Toast.makeText(ctx, "请先登录", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * 注册样式ViewBinder
     *
     * @param adapter MultiTypeAdapter
     */
    public static void registerPlate(MultiTypeAdapter adapter) {
        adapter.register(VideoPlateResult.VideoPlate.class)
                .to(new VideoBannerBinder(), new VideoHorizonBinder(), new AudioHoriBinder())
                .withLinker((position, plate) -> {
                    // The index returned must match the binder order in to(...). For example,
                    // banner gives 0 (VideoBannerBinder), horizontal gives 1 (VideoHorizonBinder)
                    // and video_bigimg gives 2 (AudioHoriBinder). Any other style, including null,
                    // falls back to 0, the banner binder.
                    String style = plate.templateConf.style;
                    int result = 0;
                    if ("banner".equals(style)) {
                        result = 0;
                    } else if ("horizontal".equals(style)) {
                        result = 1;
                    } else if ("video_bigimg".equals(style)) {
                        result = 2;
                    }
                    return result;
                });
    }

    /**
     * 注册各种卡片的ViewBinder
     *
     * @param adapter MultiTypeAdapter
     */
    public static void registerItem(MultiTypeAdapter adapter, AudioCardViewBinder.AudioCardListener listener) {
        adapter.register(VideoItem.class)
                .to(new VideoCardViewBinder(),
                        new VideoSmallBinder(),
                        new AudioCardViewBinder(listener),
                        new VideoFlipperBinder(),
                        new VideoAdBigBinder(),
                        new AudioAlbumBinder(),
                        new AudioListBinder(),
                        new VideoRoundCardViewBinder(),
                        new VideoFullSreenBinder(),
                        new VideoTitleOutViewBinder())
                .withLinker((position, item) -> {
                    // The result is the position in the to(...) list above, so reordering binders
                    // changes which layout each style gets. Matching is exact and case-sensitive:
                    // SLIDE and BIGIMG are upper case and the rest are lower case. An unknown or
                    // null style falls back to 0, the plain card.
                    int result = 0;
                    if ("list".equals(item.style) || "card".equals(item.style)) {
                        // Only list or card items with getType() equal to 2 use the audio card
                        // (index 2); other list and card items stay on VideoCardViewBinder (0).
                        if (item.getType() == 2) {
                            result = 2;
                        }
                    } else if ("small".equals(item.style)) {
                        result = 1;
                    } else if ("SLIDE".equals(item.style)) {
                        result = 3;
                    } else if ("BIGIMG".equals(item.style)) {
                        result = 4;
                    } else if ("video_zj".equals(item.style)) {
                        result = 5;
                    } else if ("video_list".equals(item.style)) {
                        result = 6;
                    } else if ("cool_big".equals(item.style)) {
                        result = 7;
                    } else if ("big_full".equals(item.style)) {
                        result = 8;
                    } else if ("title_out".equals(item.style)) {
                        result = 9;
                    }
                    return result;
                });
    }

    /**
     * 注册直播图集卡片
     *
     * @param adapter MultiTypeAdapter
     */
    public static void registerGraphic(MultiTypeAdapter adapter, String title, GraphicCallBack callBack) {
        adapter.register(GraphicInfo.class).to(new LiveImg0Adapter(callBack, title), new LiveImg1Adapter(callBack, title), new LiveImgVideoAdapter(callBack, title))
                .withLinker((position, graphicInfo) -> {
                    int result = 0;
                    // The first entry whose type is 2, 3 or 4 decides the layout, and entries of
                    // other types are skipped. Type 2 selects LiveImg1Adapter (1), type 3 or 4
                    // selects LiveImgVideoAdapter (2), and no match or an empty list keeps
                    // LiveImg0Adapter (0). For example, the types [1, 3, 2] give 2, because the 3
                    // is met before the 2.
                    for (int i = 0; i < graphicInfo.getContent().size(); i++) {
                        GraphicInfo.ContentBean bean = graphicInfo.getContent().get(i);
                        if (bean.getType() == 2) {
                            result = 1;
                            break;
                        } else if (bean.getType() == 3 || bean.getType() == 4) {
                            result = 2;
                            break;
                        }

                    }
                    return result;
                });
    }

    /**
     * 新模块2.0
     */
    public static void registerLive(MultiTypeAdapter adapter) {
        adapter.register(Live2Details.class)
                .to(new Live2BigBinder(), new LiveOutTitleBinder())
                .withLinker((position, liveDetail) -> {
                    // Only the exact style out_title picks LiveOutTitleBinder; every other style,
                    // null included, uses Live2BigBinder.
                    int result = 0;
                    if ("out_title".equals(liveDetail.style)) {
                        result = 1;
                    }
                    return result;
                });
    }

    /**
     * 点赞
     *
     * @param isLike    true = 点赞；false = 取消点赞
     * @param videoId   视频id
     * @param modelName 视频模块名称
     */
    public static void hookPraise(boolean isLike, int videoId, String modelName) {
        // Picks like or disLike on the Tracker with no extra value; the id is sent as text, so 42
        // becomes "42".
        if (isLike) {
            Tracker.getInstance().like(modelName,
                    String.valueOf(videoId),
                    null);
        } else {
            Tracker.getInstance().disLike(modelName,
                    String.valueOf(videoId),
                    null);
        }
    }

    /**
     * 收藏
     *
     * @param isCollect true = 收藏；false = 取消收藏
     * @param videoId   视频id
     * @param modelName 视频模块名称
     */
    public static void hookStar(boolean isCollect, int videoId, String modelName) {
        // Mirrors hookPraise, choosing collect or disCollect on the Tracker.
        if (isCollect) {
            Tracker.getInstance().collect(modelName,
                    String.valueOf(videoId),
                    null);
        } else {
            Tracker.getInstance().disCollect(modelName,
                    String.valueOf(videoId),
                    null);
        }
    }

    /**
     * 分享
     *
     * @param ctx       上下文
     * @param videoItem 视频内容
     * @param modelName 模块名称
     */
    public static void hookShare(Context ctx, VideoItem videoItem, String modelName) {
        if (videoItem == null) return;
        // Items with is_login equal to 1 need a logged-in user. If toLogin returns null, the share
        // is dropped and the user must tap share again after logging in.
        if (videoItem.getIs_login() == 1) {
            TMUser user = VideoUtils.toLogin(ctx);
            if (user == null) return;
        }
        // Only is_reprint equal to 1 can be shared; any other value, including 0, shows a toast
        // and stops.
        if (videoItem.getIs_reprint() != 1) {
            ToastUtil.showToast("此视频不可分享");
            return;
        }
        AppConfig.Config config = AppConfiger.getInstance().getConfig(ctx);
        String logo = videoItem.getThumbnail();
        // A non-empty shareLogo in the saved app config replaces the video thumbnail, so every
        // shared link carries that logo when one is configured.
        if (config != null && !TextUtils.isEmpty(config.shareLogo)) {
            logo = config.shareLogo;
        }
        TMLinkShare share = new TMLinkShare();
        share.setThumb(logo);
        share.setDescription(videoItem.getVideo_intro());
        share.setTitle(videoItem.getVideo_title());
        share.setUrl(videoItem.getShare_url());
        TMShareUtil.getInstance(ctx).shareLink(share, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // On success it raises the server's forward_num counter, then reports to the
                // Tracker with the platform name, or an empty string when the platform is null.
                // Only a known platform name also reaches GSEventManager and StatisticsManager.
                LogUtils.d("info", "====分享成功===");
                IncVideoUtils.incVideoScan(ctx, videoItem.getVideo_id(), "forward_num");
                share(videoItem.getVideo_id(), platform == null ? "" : platform.getName(), modelName);

                if (platform != null && !TextUtils.isEmpty(platform.getName())) {//分享回调，接入融合云统计
                    GSEventManager.getInstance(ctx).trackShare(platform.getName(), videoItem.getVideo_id(),
                            videoItem.getVideo_title(), videoItem.getShare_url());

                    StatisticsManager.shareInfo(CommonUtils.getUserMobile(ctx), String.valueOf(videoItem.getVideo_id()), videoItem.getVideo_title(), ShareUtil.getStatisticsShareType(platform), 0);
                }
            }

            // Errors and cancels record nothing: no counter change and no tracking event.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    public static void shareAudiio(Context ctx, AlbumHeadResp.AlbumHeadData settle) {
        // Works like hookShare without the login and reprint checks. The album's theme id keys the
        // counter and the tracking calls, the module name is fixed, and the statistics share type
        // is always 3 rather than derived from the platform.
        if (settle == null) return;
        AppConfig.Config config = AppConfiger.getInstance().getConfig(ctx);
        String logo = settle.getShare_img();
        if (config != null && !TextUtils.isEmpty(config.shareLogo)) {
            logo = config.shareLogo;
        }
        TMLinkShare share = new TMLinkShare();
        share.setThumb(logo);
        share.setDescription(settle.getDescription());
        share.setTitle(settle.getTheme_name());
        share.setUrl(settle.getShare_url());
        TMShareUtil.getInstance(ctx).shareLink(share, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("info", "====分享成功===");
                IncVideoUtils.incVideoScan(ctx, settle.getTheme_id(), "forward_num");
                share(settle.getTheme_id(), platform.getName(), "音频");

                if (!TextUtils.isEmpty(platform.getName())) {//分享回调，接入融合云统计
                    GSEventManager.getInstance(ctx).trackShare(platform.getName(), settle.getTheme_id(),
                            settle.getTheme_name(), settle.getShare_url());

                    StatisticsManager.shareInfo(CommonUtils.getUserMobile(ctx), String.valueOf(settle.getTheme_id()), settle.getTheme_name(), 3, 0);
                }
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
     * 分享
     *
     * @param videoId   视频id
     * @param platform  分享渠道
     * @param modelName 模块名称
     */
    public static void share(int videoId, String platform, String modelName) {
        // Records one share event; the platform is the channel name and may be empty, as hookShare
        // passes when the platform is null.
        Tracker.getInstance().share(modelName,
                String.valueOf(videoId),
                platform,
                null);
    }

    /**
     * 埋点 曝光视频
     *
     * @param videoId
     * @param modelName
     */
    public static void trackShow(int videoId, String modelName) {
        // Records an exposure of the item in the given module, with no extra value.
        Tracker.getInstance().showItem(modelName, String.valueOf(videoId), null);
    }

    /**
     * 点击视频
     *
     * @param videoId   视频id
     * @param modelName 点击模块名称
     * @param value     跳转详情类型  图集，直播，视频
     */
    public static void trackShowDetails(int videoId, String modelName, String value) {
        // The value names the kind of detail page opened, for example a gallery, a live stream or
        // a video; disDetails sends the same value when the user leaves.
        Tracker.getInstance().showDetail(modelName,
                String.valueOf(videoId),
                value);
    }

    /**
     * 视频停留
     *
     * @param videoId   视频id
     * @param modelName 停留模块名称
     * @param value     跳转详情类型  图集，直播，视频
     */
    public static void disDetails(int videoId, String modelName, String value) {
        Tracker.getInstance().disDetail(modelName,
                String.valueOf(videoId),
                value);
    }

    /**
     * 评论
     *
     * @param videoId
     * @param modelName
     */
    public static void addComment(int videoId, String modelName) {
        Tracker.getInstance().addComment(modelName,
                String.valueOf(videoId),
                null);
    }

    /**
     * 投诉
     *
     * @param videoId   视频id
     * @param modelName 模块名称
     */
    public static void complaint(int videoId, String modelName) {
        Tracker.getInstance().complaint(modelName,
                String.valueOf(videoId),
                null);
    }

    /**
     * 开始播放视频
     *
     * @param videoId
     * @param modelName
     * @param value     直播 | 点播
     */
    public static void playVideo(int videoId, String modelName, String value) {
        // Pairs with stopVideo; both pass the live or on-demand value given by the caller.
        Tracker.getInstance().playVideo(modelName,
                String.valueOf(videoId),
                value);
    }

    /**
     * 结束播放视频
     *
     * @param videoId
     * @param modelName
     * @param value     直播 | 点播
     */
    public static void stopVideo(int videoId, String modelName, String value) {
        Tracker.getInstance().stopVideo(modelName,
                String.valueOf(videoId),
                value);
    }

    /**
     * 设置用户信息
     */
    public static void setUser(Context context) {
        // Copies the stored user into a tracker UserInfo and sends nothing when no user is stored.
        // Numbers become strings, and sex is 1 only for the string "1"; any other value, null
        // included, maps to 2.
        TMUser user = TMSharedPUtil.getTMUser(context);
        if (user != null) {
            UserInfo info = new UserInfo();
            info.userCode = String.valueOf(user.getMember_id());
            info.userName = user.getMember_nickname();
            info.realName = user.getMember_real_name();
            info.status = String.valueOf(user.getStatus());
            info.email = user.getEmail();
            info.mobile = user.getMobile();
            info.headPic = user.getHead_pic();
            info.deleted = String.valueOf(user.getDeleted());
            info.sex = TextUtils.equals(user.getSex(), "1") ? 1 : 2;
            Tracker.getInstance().setUser(info);
        }
    }

    /**
     * 埋点初始化
     *
     * @param context Context
     */
    public static void initModule(Context context) {
        // Later calls return here at once, because sIsInit is static and is set only at the end.
        if (sIsInit) return;
        // Chooses the Exo2 backend for GSYVideoPlayer's PlayerFactory before any player is
        // created.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        VApplication.init(context.getApplicationContext());
        TmDevkit.init(context);
        CountUtils.upload(context);
        String trackId = null;
        // A missing config string, invalid JSON or a wrong value type is caught here. trackId then
        // stays null and the other settings keep their defaults, and Tracker.init still runs
        // below.
        try {
            String str = TMSharedPUtil.getTMBaseConfigString(context);
            Gson gson = new Gson();
            JsonObject object = gson.fromJson(str, JsonObject.class);
            if (object.has(TRACK_ID_NAME)) {
                trackId = object.get(TRACK_ID_NAME).getAsString();
            }
            if (object.has(VIDEO_HIDE_TITLE)) {
                sHideToolbar = object.get(VIDEO_HIDE_TITLE).getAsBoolean();
            }
            if (object.has(HostDrawable.HOST_NAME)) {
                HostDrawable.setHostName(object.get(HostDrawable.HOST_NAME).getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the config is read so that it receives the track id, and setUser follows
        // because it calls Tracker.getInstance().
        Tracker.init(context, trackId);
        setUser(context);
        // Set last, so if an init call above throws, the flag stays false and a later call retries
        // the whole setup.
        sIsInit = true;
    }


    /**
     * 进入全屏
     *
     * @param videoId
     * @param modelName
     * @param value     直播 | 点播
     */
    public static void videoInFull(int videoId, String modelName, String value) {
        // Pairs with videoOutFull and passes the same live or on-demand value.
        Tracker.getInstance().videoInFull(modelName,
                String.valueOf(videoId),
                value);
    }

    /**
     * 退出全屏
     *
     * @param videoId
     * @param modelName
     * @param value     直播 | 点播
     */
    public static void videoOutFull(int videoId, String modelName, String value) {
        Tracker.getInstance().videoOutFull(modelName,
                String.valueOf(videoId),
                value);
    }

    /**
     * 关闭音频
     */
    public static void closeAudio() {
        // isInitialize is checked first, so getInstance is reached only for an existing player;
        // audio that is already paused is left alone.
        if (MusicPlayer.isInitialize() && MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
        }
    }

    /**
     * 获取 宽高比； 解析类型  16:9
     *
     * @param type
     * @return
     */
    public static float getWidthHeight(String type) {
        // Parses "w:h" into w divided by h, so "16:9" gives about 1.78 and "4:3" gives about 1.33.
        // An empty or null string, or one with no colon, gives 1.0, and any parts after the second
        // are ignored. The division is in float, so a height of 0 gives Infinity, and a
        // non-numeric part throws NumberFormatException.
        if (TextUtils.isEmpty(type)) return 1.0f;
        String[] result = type.split(":");
        if (result.length >= 2) {
            int width = Integer.parseInt(result[0]);
            int height = Integer.parseInt(result[1]);
            return width * 1f / height;
        }
        return 1.0f;
    }

    /**
     * 请求配置
     *
     * @param context 上下文
     * @param back    接口回调
     * @return Disposable
     */
    public static Disposable initConfig(Context context, ConfigCallBack back) {
        // Each saved config gets a header map holding only this domain entry, and it overwrites
        // any header the server sent.
        Map<String, Object> domain = new HashMap<>();
        domain.put("domain", TMServerConfig.BASE_URL);
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // callbacks may touch views. Returning the Disposable lets the caller cancel the request.
        return ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appConfig -> {
                    if (appConfig != null && appConfig.config != null) {
                        appConfig.config.header = domain;
                        AppConfiger.getInstance().saveConfig(context, appConfig.config);//保存数据
                        // A non-empty saasDomain replaces the global TmOkClient.SAAS_V2 for later
                        // requests; otherwise the existing value stays.
                        if (!TextUtils.isEmpty(appConfig.config.saasDomain)) {
                            TmOkClient.SAAS_V2 = appConfig.config.saasDomain;
                        }
                        if (back != null) back.onSuccess(appConfig.config);
                    } else {
                        // A null response or a null config counts as a failure, just like a
                        // network error.
                        if (back != null) back.onFailder();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (back != null) back.onFailder();
                });
    }

    /**
     * 点赞、转发等增加积分
     */
    public static void editPoint(Context context, String videoId, int addScores) {
        // Adds points for the id under the fixed module name fcvideo, with signed headers from
        // getHeader. The result is only logged, and errors are printed and otherwise ignored.
        Api.getInstance().service.editPoint(getHeader(context), "fcvideo", videoId, 1, addScores)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LogUtils.e("info", "====调用积分==" + result.msg),
                        throwable -> throwable.printStackTrace());
    }

    private static HashMap<String, String> getHeader(Context context) {
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        // Authorization is the lowercase MD5 of the timestamp, key and member id joined as text.
        // Time carries the same timestamp so the value can be recomputed. For example, time 1000
        // and member 42 hash the string "1000" + key + "42".
        long time = System.currentTimeMillis();
        String temp = time + AUTHORIZATION_KEY + tmUser.getMember_id();
        String encode = parseStrToMd5L32(temp);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", encode);
        header.put("Time", String.valueOf(time));
        return header;
    }

    /**
     * 32位小写MD5
     *
     * @return
     */
    public static String parseStrToMd5L32(String str) {
        String reStr = null;
        try {
            // Each digest byte is masked to 0..255 and written as two hex digits, with values
            // below 16 padded with a leading 0, so the 16-byte digest always yields 32 characters.
            // For example, byte -1 becomes 255 and "ff", and byte 10 becomes "0a". If MD5 is
            // unavailable, null is returned.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                int bt = b & 0xff;
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            reStr = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }


}
