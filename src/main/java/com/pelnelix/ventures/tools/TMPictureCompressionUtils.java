/*
 * Keeps one app-wide set of image-URL suffixes fetched from the server and maps an image-size code
 * to the matching suffix. init must run first: it requests the suffixes and stores the response's
 * "data" object when it arrives. Until then, and when the request fails, getImageSuffix returns
 * "".
 */
package com.pelnelix.ventures.tools;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMPictureCompression;
import com.pelnelix.ventures.model.TMModelManager;

import org.apache.http.util.TextUtils;

/**
 * 图片压缩比
 */
public class TMPictureCompressionUtils {
    private static TMPictureCompressionUtils instance;
    private TMPictureCompression pictureCompression;

    private TMPictureCompressionUtils(){}

    /**
     * The instance is created lazily on first call, with no lock, and then shared by all callers.
     */
    public static TMPictureCompressionUtils getInstance(){
        if (instance == null){
            instance = new TMPictureCompressionUtils();
        }
        return instance;
    }

    public void init(Context context){
        // The lock covers only issuing the request; the callback assigns pictureCompression later,
        // outside it.
        synchronized (this){
            TMModelManager.getInstance(context).getImageSuffix("mobile", new RxStringCallback(){

                @Override
                public void onNext(Object tag, String response) {
                    if (TextUtils.isEmpty(response)){
                        return;
                    }
                    JsonObject jsonObject = GsonUtil.gson.fromJson(response,JsonObject.class);
                    if (jsonObject != null){
                        if (jsonObject.has("data")){
                            // A later init replaces the stored suffixes, while an empty body or
                            // one without "data" leaves the earlier value in place.
                            pictureCompression = GsonUtil.gson.fromJson(jsonObject.getAsJsonObject("data"),TMPictureCompression.class);

                        }
                    }
                }

                // Failures and cancellations are ignored, so any earlier suffixes stay in use.
                @Override
                public void onError(Object tag, Throwable e) {

                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }
            });
        }
    }

    /**
     * 获取后缀
     * 1 头像，2 列表小图，3 列表中图，4 列表大图，5 详情图，6 查看大图
     */
    public String getImageSuffix(int type){
        // Example: getImageSuffix(3) returns getListMid() once the data has loaded; codes outside
        // 1 to 6 return "".
        if (pictureCompression == null){
            return "";
        }

        if (type == 1){
            return pictureCompression.getAvatar();
        }else if (type == 2){
            return pictureCompression.getListSmall();
        }else if (type == 3){
            return pictureCompression.getListMid();
        }else if (type == 4){
            return pictureCompression.getListBig();
        }else if (type == 5){
            return pictureCompression.getDetailPic();
        }else if (type == 6){
            return pictureCompression.getCheckBig();
        }else {
            return "";
        }

    }
}
