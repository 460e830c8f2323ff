/*
 * Copies module settings into static fields of com.ixnevex.matrixnum.config.ServerConfig.
 * getConfig reads them from a remote list of key/value pairs, and getSpace reads them from the
 * locally cached base config JSON. getConfig is asynchronous: it fetches on an io thread and
 * applies on the main thread, so the fields keep their earlier values until the response arrives.
 * getSpace applies its value at once, and keys not listed in getConfig are ignored.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevex.matrixnum.bean.BottomConfig;
import com.ixnevex.matrixnum.bean.MatrixConfig;
import com.ixnevex.matrixnum.bean.TemplateConf;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MediaGetConfig {

    public static void getConfig() {
        //获取顶层配置
        Api.getInstance().service.getSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matrixConfig -> {
                    // A null data list throws inside the loop, and RxJava sends that to the error
                    // handler, which only prints it.
                    List<MatrixConfig.DataBean> settingData = matrixConfig.getData();
                    for (MatrixConfig.DataBean bean : settingData) {
                        if ("content_statistics_show".equals(bean.getKey())) {
                            // Integer settings use parseInt. A non-numeric value throws, the
                            // subscriber stops, and the keys after it in this response are not
                            // applied.
                            ServerConfig.showStatistics = Integer.parseInt(bean.getValue());

                        } else if ("recommend_scan_num_show".equals(bean.getKey())) {
                            ServerConfig.showScanNum = Integer.parseInt(bean.getValue());

                        } else if ("recommend_issue_num_show".equals(bean.getKey())) {
                            ServerConfig.showRecommendNum = Integer.parseInt(bean.getValue());

                        } else if ("weixin".equals(bean.getKey())) {
                            ServerConfig.showShareIcon = Integer.parseInt(bean.getValue());

                        } else if ("qa".equals(bean.getKey())) {
                            ServerConfig.showSendQuestion = Integer.parseInt(bean.getValue());

                        } else if ("banner_show".equals(bean.getKey())) {
                            // Boolean settings are true only when the value is exactly 1, so both
                            // 0 and 2 give false.
                            ServerConfig.bannerShow = Integer.parseInt(bean.getValue()) == 1;

                        } else if ("follow_show".equals(bean.getKey())) {
                            ServerConfig.follow_show =Integer.parseInt(bean.getValue()) == 1;

                        } else if ("recommend_secend".equals(bean.getKey())) {
                            ServerConfig.recommendSecend = Integer.parseInt(bean.getValue());
                        } else if ("area_code".equals(bean.getKey())) {
                            // area_code is the only value stored as a raw string without parsing.
                            ServerConfig.areaCode = bean.getValue();
                        } else if ("type_show".equals(bean.getKey())) {
                            ServerConfig.isShowClassType = Integer.parseInt(bean.getValue()) == 1;
                        } else if ("template_conf".equals(bean.getKey())) {
                            // The value is a JSON object of which only style is kept. An empty
                            // value parses to null, and reading style then throws into the error
                            // handler.
                            TemplateConf templateConfig = new Gson().fromJson(bean.getValue(), TemplateConf.class);
                            ServerConfig.imageStyle = templateConfig.style;

                        } else if ("show_search_box".equals(bean.getKey())) {
                            // This is the only key checked for an empty value; an empty value
                            // leaves showSearchBox unchanged.
                            if (!TextUtils.isEmpty(bean.getValue())) {
                                ServerConfig.showSearchBox = Integer.parseInt(bean.getValue());
                            }
                        }

                    }
                }, Throwable::printStackTrace);

    }


    public static void getSpace(Context context) {
        //获取文本行间距
        String configString = TMSharedPUtil.getTMBaseConfigString(context);
        // A null cached string gives a null config, and the line spacing stays as it was.
        BottomConfig config = new Gson().fromJson(configString, BottomConfig.class);
        if (config != null) {
            // Values below 1 are ignored and the existing textViewLineSpance is kept. Example: 2
            // is applied, but 0 is not.
            if (config.textLineSpace >= 1) {
                ServerConfig.textViewLineSpance = config.textLineSpace;
            }
        }
    }

}
