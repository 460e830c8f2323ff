/*
 * Records viewing history for the stored user by calling the addFootprint API. Each entry point
 * reads the user, returns silently when there is none, serializes a Star as the JSON extra field,
 * and sends the request on an io thread. Results and errors are only logged. The external-link
 * path and the picture/news path differ in object type, layout fields, cmsType and the thread that
 * observes the result.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FootprintUtils {

    public static void addExtUrlFootprint(Context context, int infoId, String infoType, String h5url) {
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        // External links also need a nonzero member id; addFootprint below checks only that a user
        // exists.
        if (tmUser == null || tmUser.getMember_id() == 0) {
            return;
        }
        int flag = 1;
        // 是否是外链
        int extUrl = 1;
        // 扩展字段
        String extra;
        Star star = new Star();
        star.h5url = h5url;
        // extUrl 1 is carried inside the extra JSON together with the link, not as a separate
        // request parameter.
        star.extUrl = extUrl;
        extra = JsonUtils.toJson(star);

        // Fixed at 1 here, whereas addFootprint derives cmsType from the info type.
        int cmsType = 1;

        // Layout type and id are sent as null; the result is observed on the main thread.
        Api.getInstance().service.addFootprint(infoId, tmUser.getMember_id(), null, null, null, infoType, flag, extra, cmsType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LogUtils.e("FootprintUtils" , "msg : " + result.message);
                }, Throwable::printStackTrace);

    }

    public static void addPicFootprint(Star star, int type, Context context, int infoId, String layoutType, String layoutId) {
        // Picture footprints pass infoType 1, which addFootprint maps to cmsType 2.
        addFootprint(star, 1, type, context, infoId, layoutType, layoutId);
    }

    public static void addNewsFootprint(Star star, int type, Context context, int infoId, String layoutType, String layoutId) {
        // News footprints pass infoType 2, which addFootprint maps to cmsType 1.
        addFootprint(star, 2, type, context, infoId, layoutType, layoutId);
    }

    private static void addFootprint(Star star, int infoType, int type, Context context, int infoId, String layoutType, String layoutId) {
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        if (tmUser == null) {
            return;
        }
        // type 1 selects fcinformation; any other value selects themeinformation.
        String objectType = type == 1 ? "fcinformation" : "themeinformation";

        String extra = JsonUtils.toJson(star);

        int flag = 1;
        // Example: infoType 1 gives cmsType 2, and 2 or any other value gives 1.
        int cmsType = infoType == 1 ? 2 : 1;
        // Unlike the external-link path, this forwards layoutType and layoutId and observes
        // results on an io thread.
        Api.getInstance().service.addFootprint(infoId, tmUser.getMember_id(), layoutType, layoutId, null, objectType, flag, extra, cmsType)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> {
                    LogUtils.e("FootprintUtils", "msg : " + result.message);
                }, error -> {
                    LogUtils.e("FootprintUtils", "观看历史失败");
                    error.printStackTrace();
                });
    }
}
