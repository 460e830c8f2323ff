/*
 * Sets up the news module once and holds small category and ratio helpers. initModule runs the
 * library and storage setup, reads a track id and host name from the stored base config, starts
 * tracking, then fetches server settings and the bottom config. getConfig stores
 * recommend_scan_num_show in ServerConfig when the request succeeds. The remaining methods
 * classify categories by isOther and typeName.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.ixnevex.tmkit.dev.track2.Tracker;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.xw.dlnaplayer.VApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class NewsUtils {

    private static final String TRACK_ID_NAME = "android_track_id";
    /**
     * Set only after every earlier step in initModule completes, so an exception from one of them
     * leaves it false and the next call runs them again.
     */
    private static boolean sIsInit = false;

    public static void initModule(Context context) {
        if (!sIsInit) {
            HistoryHelper.initDataBase(context);
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            VApplication.init(context.getApplicationContext());
            TmDevkit.init(context);
            CountUtils.upload(context);
            //从基础配置读取统计ID和校验主机名
            String trackId = null;
            // A missing or malformed config is caught and printed, leaving trackId null for
            // Tracker.init.
            try {
                String config = TMSharedPUtil.getTMBaseConfigString(context);
                JsonObject json = new Gson().fromJson(config, JsonObject.class);
                if (json.has(TRACK_ID_NAME)) {
                    trackId = json.get(TRACK_ID_NAME).getAsString();
                }
                if (json.has("check_host_name")) {
                    HostDrawable.setHostName(json.get("check_host_name").getAsString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            Tracker.init(context, trackId);
            Track.setUser(context);

            sIsInit = true;
            getConfig();
            ServerConfig.getBottomConfig(context);
        }
    }

    //获取服务端配置
    public static void getConfig() {
        Api.getInstance().service.getSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matrixConfig -> {
                    // Stops at the first recommend_scan_num_show entry and parses its value as an
                    // int.
                    for(int i = 0;i<matrixConfig.getData().size();i++){
                        if("recommend_scan_num_show".equals(matrixConfig.getData().get(i).getKey())){
                            ServerConfig.showScanNum = Integer.parseInt(matrixConfig.getData().get(i).getValue());
                            break;
                        }
                    }
                },throwable -> throwable.printStackTrace());
    }

    public static boolean isLiveFuc(PCategory.Category category) {
        String name = category.typeName;
        // An item counts as a live category only when isOther is 1 and its type name is one the
        // live module shows: live, radio, tv, video or a waterfall.
        if(1 == category.isOther &&  ("live".equals(name) || "radio".equals(name) || "tv".equals(name) || "video".equals(name) || "waterfall_yj".equals(name) || "waterfall_zj".equals(name))){
            return true;
        }
        return false;
    }


    /**
     * 是否是新媒体栏目
     */
    public static boolean isMatrix(PCategory.Category category) {
        String name = category.typeName;
        // Each category check needs isOther 1, e.g. matrixFollow with isOther 0 is not a matrix
        // column.
        if(1 == category.isOther){
            return "matrixFollow".equals(name) || "matrixRecommend".equals(name);
        }
        return false;
    }

    public static boolean isShortVideo(PCategory.Category category) {
        String name = category.typeName;
        if(1 == category.isOther){
            return "matrixShortVideo".equals(name);
        }
        return false;
    }
    /**
     * Returns width over height, e.g. 16:9 gives about 1.78; empty input or input without a colon
     * gives 1.
     */
    public static float getWidthHeight(String scale) {
        //19:21
        if(TextUtils.isEmpty(scale))return 1.0F;
        String[] s = scale.split(":");
        return s.length<2?1:Integer.parseInt(s[0]) * 1.0F / Integer.parseInt(s[1]);
    }
}
