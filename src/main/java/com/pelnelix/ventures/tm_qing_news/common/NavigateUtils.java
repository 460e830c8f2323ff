/*
 * Routes a tapped content item to the screen that shows it, and gives items a kind label. navigate
 * checks a moduleType override first. It then checks a url, which opens an external web page or,
 * with a wx: prefix, a mini-program through TMShareUtil. Otherwise it branches on type and module
 * names to the photo, service, H5, video, audio and live helpers below. Video, audio, live and
 * workbench screens are started by reflection on a class name, so a failed lookup ends in a toast
 * instead of an exception. getNavigateType and getRecommendType follow the same branches to pick a
 * label and icon, and setAudioListState fills a list row with either an audio control or tag
 * chips.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.WXAppResp;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity;
import com.pelnelix.ventures.tm_qing_news.web.AdvertiseH5Activity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;

import java.util.HashMap;

/**
 * Holds only static helpers and no static fields; most methods take the Context they start
 * activities from.
 */
public class NavigateUtils {

    /*
     * 列表
     * fcvideo：视频
     * fcfind：服务
     * fcinformation：web
     * fcinformation_theme：专题（列表）
     * */
    public static void navigate(Context mContext, Information information) {
        // A null item is logged and ignored, so nothing is tracked or opened for it.
        if (null == information) {
            LogUtils.e("navigate", "navigate information is null");
            return;
        }

        //埋点事件
        GSEventManager.getInstance(mContext).itemClickEvent(information.informationId, information.informationTitle);

        //先解析moduleType字段，需在旧的模块判断逻辑之前处理
        if (!TextUtils.isEmpty(information.moduleType)) {
            // moduleType takes priority over url and type, but only fcvideo is handled here, and
            // it opens the video by informationId rather than used_id as the later branches do;
            // any other non-empty value falls through to the url and type checks.
            switch (information.moduleType) {
                case "fcvideo":
                    navigate2Video(mContext, information.informationId);
                    return;
            }
        }

        // A non-empty url decides the route by itself, and the type switch below is then never
        // reached.
        if (!TextUtils.isEmpty(information.url)) {
            // A url without http is not opened as a page; only a wx: url is acted on, and any
            // other is dropped by the return below.
            if (!information.url.contains("http")) {
                if (information.url.contains("wx:")) {
                    // Stripping the prefix must leave a JSON object that Gson maps to WXAppResp,
                    // whose userName, path and type are handed to goWXApp.
                    String replace = information.url.replace("wx:", "");
                    Gson gson = new Gson();
                    WXAppResp wxAppResp = gson.fromJson(replace, WXAppResp.class);
                    // The listener callbacks are empty, so the result of the launch is not
                    // reported anywhere.
                    TMShareUtil.getInstance(mContext).goWXApp(wxAppResp.userName, wxAppResp.path, wxAppResp.type, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                }
                // Returns whether or not the wx: branch ran, so such urls never reach the type
                // switch.
                return;
            }
            // Only an is_reprint value of 1 passes isReprint as true.
            navigate2ExternalH5(mContext, information.informationTitle, information.intro, information.url, information.thumbnail, information.informationId, information.is_reprint == 1);
            // The visit is recorded as a footprint under the fcinformation key after the page is
            // started.
            FootprintUtils.addExtUrlFootprint(mContext, information.informationId, "fcinformation", information.url);
            return;
        }

        // type 0 routes by moduleName, 1 opens h5url, 2 opens a photo set and 3 routes a banner by
        // bannerModuleName; any other value does nothing.
        switch (information.type) {
            case 0:
                // 按模块名分发到视频、音频、专辑、服务、专题或直播
                if("fcvideo".equals(information.moduleName)){
                    // A videoInfo type of 2 marks the item as audio, which opens the audio screen
                    // with the same used_id.
                    if (information.videoInfo != null && information.videoInfo.type == 2) {
                        navigate2Audio(mContext, information.used_id);
                        return;
                    }
                    navigate2Video(mContext, information.used_id);
                }else if ("fcvideo_theme".equals(information.moduleName)) {
                    // fcvideo_theme items open an audio album by used_id.
                    navigate2AudioAlbum(mContext, information.used_id);
                }else if ("fcfind".equals(information.moduleName)) {
                    TMNewsNavigateActivity.navigate2Service(mContext, information.used_id, information.informationId, information.thumbnail);
                    return;
                }else  if ("fcinformation_theme".equals(information.moduleName)) {
                    // A topic opens its h5url in the in-app page, and navigate2H5 does nothing
                    // when h5url is empty.
                    navigate2H5(mContext, information.informationTitle, information.intro, information.h5url, information.thumbnail, information.informationId);
                    return;
                } else if ("fslive".equals(information.moduleName)) {
                    // A live item needs moduleInfo for its share_url and id; without it a toast
                    // says the live content is missing.
                    if(information.moduleInfo != null)
                    navigate2Live(mContext,information.moduleInfo.share_url,information.moduleInfo.id);
                    else ToastUtils.showToast(mContext,mContext.getResources().getString(R.string.tm_qing_news_live_content_null));

                }
                // A moduleName matching none of the branches leaves case 0 without navigating.
                break;
            case 1:
                // Reads h5url, not url, because a non-empty url has already returned above.
                navigate2H5(mContext, information.informationTitle, information.intro, information.h5url, information.thumbnail, information.informationId);
                break;
            case 2:
                // Photo sets always open with information_type 1.
                navigate2Pic(mContext, information.informationId, 1, information.informationTitle);
                break;
            // Banners open their target by bannerUsedId instead of used_id; within fcinformation,
            // bannerUsedType 2 is a photo set and 1 a web page.
            case 3:
                //是否是视频
                if ("fcvideo".equals(information.bannerModuleName)) {
                    //是否是音频
                    if (information.videoInfo != null && information.videoInfo.type == 2) {
                        navigate2Audio(mContext, information.bannerUsedId);
                        return;
                    }
                    navigate2Video(mContext, information.bannerUsedId);
                } else if ("fcfind".equals(information.bannerModuleName)) {
                    TMNewsNavigateActivity.navigate2Service(mContext, information.bannerUsedId, information.informationId, information.thumbnail);
                    return;
                } else if ("fcinformation".equals(information.bannerModuleName) && information.bannerUsedType == 2) {
                    navigate2Pic(mContext, information.bannerUsedId, 1, information.informationTitle);
                } else if ("fcinformation".equals(information.bannerModuleName) && information.bannerUsedType == 1) {
                    navigate2H5(mContext, information.informationTitle, information.intro, information.h5url, information.thumbnail, information.informationId);
                    return;
                } else if ("fcinformation_theme".equals(information.bannerModuleName)) {
                    navigate2H5(mContext, information.informationTitle, information.intro, information.h5url, information.thumbnail, information.informationId);
                    return;
                } else {
                    // Any other banner module falls back to the item's h5url page.
                    navigate2H5(mContext, information.informationTitle, information.intro, information.h5url, information.thumbnail, information.informationId);
                }
                break;
        }
    }

    /**
     * Label text and icon resource that mark an item's kind.
     */
    public static class Type {
        public String name;
        public int resId;

        Type(String name, int resId) {
            this.resId = resId;
            this.name = name;
        }
    }

    /**
     * Follows navigate for types 0, 2 and 3 and returns null when no label applies, as for type 1,
     * other module names and unmatched banners.
     */
    public static Type getNavigateType(Information information) {
        switch (information.type) {
            case 0:
                if ("fcvideo".equals(information.moduleName)) {
                        // Audio and video share the same icon and differ only in their text.
                        if (information.videoInfo != null && information.videoInfo.type == 2)
                            return new Type("音频", R.mipmap.tm_qing_news_shipin);

                    return new Type("视频", R.mipmap.tm_qing_news_shipin);
                }else if ("fcinformation_theme".equals(information.moduleName)) {
                    // A topic is labelled only when no themeAlias is set or its style is none of
                    // the six listed styles; with a themeAlias set and style news_list, for
                    // example, the method falls to the break and returns null.
                    if(TextUtils.isEmpty(ServerConfig.themeAlias) || (
                            !"news_list".equals(information.style) && !"news_right_img".equals(information.style) &&
                            !"news_big_img".equals(information.style) && !"round_left_43".equals(information.style) &&
                            !"round_right_43".equals(information.style) && !"round_big_169".equals(information.style)
                            ))
                        return new Type("专题", R.mipmap.tm_qing_news_zhuanti);
                }
                break;
            case 2:
                return new Type("图集", R.mipmap.tm_qing_news_tuji);
            case 3:
                //是否是视频
                if ("fcvideo".equals(information.bannerModuleName)) {
                    //是否是音频
                    if (information.videoInfo != null && information.videoInfo.type == 2)
                        return new Type("音频", R.mipmap.tm_qing_news_shipin);
                    return new Type("视频", R.mipmap.tm_qing_news_shipin);
                } else if ("fcinformation".equals(information.bannerModuleName) && information.bannerUsedType == 2) {
                    return new Type("图集", R.mipmap.tm_qing_news_tuji);
                } else if ("fcinformation_theme".equals(information.bannerModuleName)) {
                    return new Type("专题", R.mipmap.tm_qing_news_zhuanti);
                }
                break;
        }
        return null;
    }

    /**
     * An empty url opens nothing.
     */
    public static void navigate2H5(Context mContext, String title, String description, String url, String thumbnail, int informationId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The title stands in for an empty description, e.g. an empty intro passes the title as
        // description.
        String desc = !TextUtils.isEmpty(description) && !"".equals(description) ? description : title;

        // Urls on the /web/fsad/h5.html path open in AdvertiseH5Activity with url, title,
        // description and thumbnail extras; informationId is not passed in that case.
        if (url.contains("/web/fsad/h5.html")) {
            Intent intent = new Intent(mContext, AdvertiseH5Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("description", desc);
            intent.putExtra("thumbnail", thumbnail);
            mContext.startActivity(intent);
        } else {
            H5Activity.startH5(mContext, title, url, desc, thumbnail, informationId);
        }
    }

    /**
     * Unlike navigate2H5, every url goes to the recommend variant of H5Activity, with no path
     * check.
     */
    public static void navigate2RecommendH5(Context mContext, String title, String description, String url, String thumbnail, int informationId) {
        String desc = !TextUtils.isEmpty(description) && !"".equals(description) ? description : title;
        H5Activity.startRecommendH5(mContext, title, url, desc, thumbnail, informationId);
    }


    /**
     * 站外链接
     */
    public static void navigate2ExternalH5(Context mContext, String title, String description, String url, String thumbnail, int informationId, boolean isReprint) {
        // url must not be null, since contains is called on it directly; navigate calls this only
        // after an isEmpty check on the url.
        String desc = !TextUtils.isEmpty(description) && !"".equals(description) ? description : title;

        if (url.contains("/web/fsad/h5.html")) {
            Intent intent = new Intent(mContext, AdvertiseH5Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("description", desc);
            intent.putExtra("thumbnail", thumbnail);
            mContext.startActivity(intent);
        } else {
            // isReprint reaches only the external H5 screen; the AdvertiseH5Activity branch leaves
            // it out.
            H5Activity.startExternalH5(mContext, title, url, desc, thumbnail, informationId, isReprint);
        }
    }

    /**
     * 广告条转跳
     */
    public static void navigate2Ad(Context mContext, AdvertisResp advertisResp) {
        // A null advert is ignored.
        if (null == advertisResp) {
            return;
        }
        String title = advertisResp.getTitle();

        //外转
        if (advertisResp.jumpType == 0) {
            // jumpType 0 opens external_url as an external page, with the title used as both title
            // and description, resource_url as thumbnail, id 0 and isReprint true.
            NavigateUtils.navigate2ExternalH5(mContext, advertisResp.getTitle(), title,
                    advertisResp.getExternal_url(), advertisResp.getResource_url(), 0,true);
        } else if (advertisResp.jumpType == 1) {//内部跳转
            // jumpType 1 routes by the class name in androidSrc; any failure, such as an unknown
            // class or a non-numeric androidParam, is printed and dropped without a toast, and
            // other jumpType values do nothing.
            try {
                // For TMNewsNavigateActivity, androidParam is parsed as an integer plate id, e.g.
                // "12" gives plate_id 12, and TMNewsNoLazyPageFragment is shown with it.
                if ("com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity".equals(advertisResp.androidSrc)) {// 广告条单独处理内容
                    Bundle bundle = new Bundle();
                    bundle.putInt("plate_id",Integer.parseInt(advertisResp.androidParam));
                    TMNewsNavigateActivity.navigate2Fragment(mContext,"com.pelnelix.ventures.tm_qing_news.ui.TMNewsNoLazyPageFragment",title,bundle);
                } else if (advertisResp.androidSrc != null && advertisResp.androidSrc.contains("Activity")) {
                    Intent intent = new Intent(mContext, Class.forName(advertisResp.androidSrc));
                    intent.putExtra("json_parameter", advertisResp.androidParam);
                    mContext.startActivity(intent);
                } else {
                    // Any other value, null included, is taken as a fragment class name shown by
                    // TMNewsNavigateActivity with json_parameter in its arguments.
                    Bundle bundle = new Bundle();
                    bundle.putString("json_parameter", advertisResp.androidParam);
                    TMNewsNavigateActivity.navigate2Fragment(mContext, advertisResp.androidSrc, title, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The id, type and title go as extras under the information_* keys.
     */
    public static void navigate2Pic(Context mContext, int id, int type, String title) {
        Intent intent = new Intent(mContext, TMNewsPhotosActivity.class);
        intent.putExtra("information_id", id);
        intent.putExtra("information_type", type);
        intent.putExtra("information_title", title);
        mContext.startActivity(intent);
    }

    /**
     * The audio screen is started through a helper class looked up by name at run time rather than
     * linked at compile time; startAudioDetailsActivity(Context, int) is invoked, and any
     * reflection failure shows the generic failure toast.
     */
    public static void navigate2Audio(Context mContext, int id) {
        try {
            Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil").getMethod("startAudioDetailsActivity", Context.class, int.class).invoke(Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil"), mContext, id);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same reflective pattern as navigate2Audio, calling startVideoActivity.
     */
    public static void navigate2Video(Context mContext, int id) {
        try {
            Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil").getMethod("startVideoActivity", Context.class, int.class).invoke(Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil"), mContext, id);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The class of an empty int array literal lets getMethod match startDy2Activity(Context, int,
     * int[], int).
     */
    public static void navigate2DY2(Context mContext, int currentIndex, int[] ids, int plateId) {
        try {
            Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil").getMethod("startDy2Activity", Context.class, int.class, new int[]{}.getClass(), int.class).invoke(Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil"), mContext, currentIndex, ids, plateId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls startAudioActivity; navigate reaches it for fcvideo_theme items.
     */
    public static void navigate2AudioAlbum(Context mContext, int id) {
        try {
            Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil").getMethod("startAudioActivity", Context.class, int.class).invoke(Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil"), mContext, id);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * itemType 1 opens a web page with the title also used as description, 2 a photo set and 4 a
     * video; any other value does nothing.
     */
    public static void recommNnavigate(Context mContext,RecommendInfo information) {
        if (information.getItemType()  == 1) {//web
            navigate2RecommendH5(mContext, information.getTitle(), information.getTitle(), information.getUrl(), information.getCoverUrl(), information.getItemId());
        } else if (information.getItemType()  == 2) {//图集
            navigate2Pic(mContext, information.getItemId(), 1, information.getTitle());
        } else if (information.getItemType()  == 4) {//视频
            navigate2Video(mContext, information.getItemId());
        }
    }


    /**
     * 直播h5
     */
    private static void navigate2Live(Context mContext, String url,int id) {
        // navigate calls this only for fslive items that have moduleInfo, passing share_url and id
        // to startLiveH5Activity.
        try {
            Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil").getMethod("startLiveH5Activity", Context.class, String.class, int.class).invoke(Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil"), mContext, url,id);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Labels only videos (4) and photo sets (2); every other itemType returns null.
     */
    public static Type getRecommendType(RecommendInfo recommend) {
        if (recommend.getItemType()  == 4) {
            return new Type("视频", R.mipmap.tm_qing_news_shipin);
        } else if (recommend.getItemType()  == 2) {
            return new Type("图集", R.mipmap.tm_qing_news_tuji);
        }

        return null;
    }

    /**
     * 跳转稿件工作台
     */
    public static void navigateManuscript(Context mContext) {
        // The workbench screens are started through a helper class found by name; this one shows
        // its own fixed failure text, not the string resource.
        try {
            Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils").getMethod("startManuscript", Context.class).invoke(Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils"), mContext);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "跳转稿件失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转图集工作台
     */
    public static void navigatePic(Context mContext) {
        try {
            // Passes the fixed string Atlas_type as the second argument of startAtlas.
            Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils").getMethod("startAtlas", Context.class, String.class).invoke(Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils"), mContext, "Atlas_type");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "跳转图集失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转个人矩阵
     */
    public static void navigatePersonMatrix(Context mContext, int matrixId) {
        try {
            // matrixId is handed to startPersonMatrix unchanged.
            Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils").getMethod("startPersonMatrix", Context.class, int.class).invoke(Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils"), mContext, matrixId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转资产
     */
    public static void navigateAsset(Context mContext) {
        try {
            Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils").getMethod("startAssetActivity", Context.class).invoke(Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils"), mContext);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转短视频
     */
    public static void navigateShort(Context mContext) {
        try {
            Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils").getMethod("startShortActivity", Context.class).invoke(Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils"), mContext);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转直播
     */
    public static void navigateLive(Context mContext, String classType,int matrixId) {
        try {
            // classType and matrixId are passed through to startLiveActivity unchanged.
            Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils").getMethod("startLiveActivity", Context.class, String.class,int.class).invoke(Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils"), mContext, classType,matrixId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转媒资
     */
    public static void navigateMedia(Context mContext, String classType) {
        try {
            Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils").getMethod("startMediaActivity", Context.class, String.class).invoke(Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils"), mContext, classType);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转小视频播放
     */
    public static void navigateDyPlayer(Context mContext, int videoId, int plateId) {
        try {
            // startSmallVideo receives the video id and plate id as two ints.
            Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil").getMethod("startSmallVideo", Context.class, int.class, int.class).invoke(Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil"), mContext, videoId, plateId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.tm_qing_news_turn_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 有音频时显示播报/暂停按钮，否则显示标签
     */
    public static void setAudioListState(final TextView tv, final ImageView mImgView, LinearLayout linearLayout, final Information mInfo) {
        // A non-empty contentAudioUrl shows the theme-tinted play control and hides the tag row;
        // otherwise the control is hidden and the tag row shown.
        if (!TextUtils.isEmpty(mInfo.contentAudioUrl)) {
            mImgView.setColorFilter(ServerConfig.getThemeColor(tv.getContext()));
            tv.setTextColor(ServerConfig.getThemeColor(tv.getContext()));
            // isPlaying chooses between the playing icon with 暂停 and the default icon with 播报.
            if (mInfo.isPlaying) {
                mImgView.setImageResource(R.mipmap.tm_qing_news_items_playing_icon);
                tv.setText("暂停");
            } else {
                mImgView.setImageResource(R.mipmap.tm_qing_news_items_play_default_icon);
                tv.setText("播报");
            }
            mImgView.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        } else {
            mImgView.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls on the same layout from stacking tags.
            linearLayout.removeAllViews();
            if (!TextUtils.isEmpty(mInfo.tagWords)) {
                // The bracket makes | a literal rather than regex alternation, e.g. a|b gives two
                // chips.
                String[] tagStrs = mInfo.tagWords.split("[|]");
                for (int i = 0; i < tagStrs.length; i++) {
                    // Inflated with attachToRoot false so the item can be added at index i
                    // explicitly.
                    View item = LayoutInflater.from(tv.getContext()).inflate(R.layout.item_tm_qing_news_label_layout, linearLayout, false);
                    ((TextView) item.findViewById(R.id.lable_type)).setText(tagStrs[i]);
                    TagHelper.setBackGround(item);
                    linearLayout.addView(item, i);
                }
            }
        }
    }
}
